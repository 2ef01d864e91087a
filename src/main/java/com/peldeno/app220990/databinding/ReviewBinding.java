/*
 * Holds typed references to one review item under a CardView root: a rating bar and four texts for
 * description, name, date and a verified label. The public constructor stores each as passed.
 */
package com.peldeno.app220990.databinding;

import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** Binding of layout_item_review (ReviewAdapter looks its views up and builds it). */
public final class ReviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView tvVerified;

  /**
   * The four TextView parameters run description, name, date, tvVerified, and any reordering at a
   * call site still compiles.
   */
  public ReviewBinding(@NonNull CardView rootView, @NonNull RatingBar ratingBar,
      @NonNull TextView description, @NonNull TextView name, @NonNull TextView date,
      @NonNull TextView tvVerified) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
    this.description = description;
    this.name = name;
    this.date = date;
    this.tvVerified = tvVerified;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
