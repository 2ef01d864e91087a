/*
 * Holds typed references to a reviews screen under a FrameLayout root: a title bar, a write-review
 * row, a rating bar, a review list, total and count texts, one general progress bar, and five
 * progress bars paired by name with five count texts for poor, below average, average, good and
 * excellent. The public constructor stores each view as passed, without lookups.
 */
package com.peldeno.app220990.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_reviews (ProductReviewsFragment looks its views up and builds it). */
public final class ReviewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final LinearLayout llWriteReview;

  /**
   * Each level has a ProgressBar here and a matching count TextView below, but this class does not
   * tie them together.
   */
  @NonNull
  public final ProgressBar progressAverage;

  /**
   * Separate from the five level bars, though it shares their type.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBelowAverage;

  @NonNull
  public final ProgressBar progressExcellent;

  @NonNull
  public final ProgressBar progressGood;

  @NonNull
  public final ProgressBar progressPoor;

  @NonNull
  public final RatingBar rbProductRating;

  @NonNull
  public final RecyclerView rvReviews;

  @NonNull
  public final TextView tvAverageCount;

  @NonNull
  public final TextView tvBelowAverageCount;

  @NonNull
  public final TextView tvExcellentCount;

  @NonNull
  public final TextView tvGoodCount;

  @NonNull
  public final TextView tvPoorCount;

  @NonNull
  public final TextView tvReviews;

  @NonNull
  public final TextView tvTotalRating;

  /**
   * Parameters follow alphabetical order, which places progressBar between progressAverage and
   * progressBelowAverage; with six ProgressBars and seven TextViews, a misplaced argument of the
   * same type compiles and binds the wrong view.
   */
  public ReviewsBinding(@NonNull FrameLayout rootView,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull LinearLayout llWriteReview,
      @NonNull ProgressBar progressAverage,
      @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBelowAverage,
      @NonNull ProgressBar progressExcellent,
      @NonNull ProgressBar progressGood,
      @NonNull ProgressBar progressPoor,
      @NonNull RatingBar rbProductRating,
      @NonNull RecyclerView rvReviews,
      @NonNull TextView tvAverageCount,
      @NonNull TextView tvBelowAverageCount,
      @NonNull TextView tvExcellentCount,
      @NonNull TextView tvGoodCount,
      @NonNull TextView tvPoorCount,
      @NonNull TextView tvReviews,
      @NonNull TextView tvTotalRating) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.llWriteReview = llWriteReview;
    this.progressAverage = progressAverage;
    this.progressBar = progressBar;
    this.progressBelowAverage = progressBelowAverage;
    this.progressExcellent = progressExcellent;
    this.progressGood = progressGood;
    this.progressPoor = progressPoor;
    this.rbProductRating = rbProductRating;
    this.rvReviews = rvReviews;
    this.tvAverageCount = tvAverageCount;
    this.tvBelowAverageCount = tvBelowAverageCount;
    this.tvExcellentCount = tvExcellentCount;
    this.tvGoodCount = tvGoodCount;
    this.tvPoorCount = tvPoorCount;
    this.tvReviews = tvReviews;
    this.tvTotalRating = tvTotalRating;
  }

  /**
   * Returns the FrameLayout root the constructor received.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
