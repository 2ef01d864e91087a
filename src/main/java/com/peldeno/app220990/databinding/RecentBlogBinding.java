/*
 * Holds typed references to a recent blog item under a CardView root: a compose-backed view from
 * the appmysite library, a card, an image, and date and title texts. The public constructor stores
 * each as passed.
 */
package com.peldeno.app220990.databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.composeview.AmsComposeView;

/** Binding of layout_item_recent_blogs (RecentBlogAdapter looks its views up and builds it). */
public final class RecentBlogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AmsComposeView compView;

  /**
   * A second CardView field; the constructor takes it separately from rootView, so whether both
   * point to one object depends on the caller.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView ivRecentBlog;

  @NonNull
  public final TextView tvRecentBlogDate;

  @NonNull
  public final TextView tvRecentBlogTitle;

  public RecentBlogBinding(@NonNull CardView rootView, @NonNull AmsComposeView compView,
      @NonNull CardView card, @NonNull ImageView ivRecentBlog, @NonNull TextView tvRecentBlogDate,
      @NonNull TextView tvRecentBlogTitle) {
    this.rootView = rootView;
    this.compView = compView;
    this.card = card;
    this.ivRecentBlog = ivRecentBlog;
    this.tvRecentBlogDate = tvRecentBlogDate;
    this.tvRecentBlogTitle = tvRecentBlogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
