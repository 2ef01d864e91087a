/*
 * Keeps typed references to the views of one post item so code can reach them without repeated
 * lookups. The layout holds two parallel groups, one under rlGrid and one under rlList, and each
 * has an image, a date text and a description text. The public constructor is the only way in, and
 * it stores each view exactly as passed.
 */
package com.peldeno.app220990.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of layout_item_post (PostsAdapter looks its views up and builds it). */
public final class LayoutItemPostBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGridPost;

  @NonNull
  public final ImageView ivListPost;

  @NonNull
  public final RelativeLayout rlGrid;

  @NonNull
  public final RelativeLayout rlList;

  @NonNull
  public final TextView tvGridDate;

  @NonNull
  public final TextView tvGridPostDescription;

  @NonNull
  public final TextView tvListDate;

  @NonNull
  public final TextView tvListPostDescription;

  public LayoutItemPostBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivGridPost,
      @NonNull ImageView ivListPost, @NonNull RelativeLayout rlGrid, @NonNull RelativeLayout rlList,
      @NonNull TextView tvGridDate, @NonNull TextView tvGridPostDescription,
      @NonNull TextView tvListDate, @NonNull TextView tvListPostDescription) {
    this.rootView = rootView;
    this.ivGridPost = ivGridPost;
    this.ivListPost = ivListPost;
    this.rlGrid = rlGrid;
    this.rlList = rlList;
    this.tvGridDate = tvGridDate;
    this.tvGridPostDescription = tvGridPostDescription;
    this.tvListDate = tvListDate;
    this.tvListPostDescription = tvListPostDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
