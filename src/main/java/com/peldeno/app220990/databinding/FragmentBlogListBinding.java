/*
 * Groups nine views of a post list screen under a FrameLayout root: two LinearLayouts (adView,
 * adViewBottom), a title bar, three images (ivGrid, ivList, ivNoBlog), a progress bar, a
 * RecyclerView and a SwipeRefreshLayout. No lookup happens here; the caller finds each view and
 * passes it in.
 */
package com.peldeno.app220990.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_custom_search (BlogListFragment2 looks its views up and builds it). */
public final class FragmentBlogListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final LinearLayout adViewBottom;

  @NonNull
  public final AMSTitleBar amsPostTitleBar;

  @NonNull
  public final ImageView ivGrid;

  @NonNull
  public final ImageView ivList;

  @NonNull
  public final ImageView ivNoBlog;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvPosts;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Assigns each argument unchanged. Nothing checks for null, so a bad argument shows up only when
   * the field is first used.
   */
  public FragmentBlogListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout adView,
      @NonNull LinearLayout adViewBottom,
      @NonNull AMSTitleBar amsPostTitleBar,
      @NonNull ImageView ivGrid,
      @NonNull ImageView ivList,
      @NonNull ImageView ivNoBlog,
      @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvPosts,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.adView = adView;
    this.adViewBottom = adViewBottom;
    this.amsPostTitleBar = amsPostTitleBar;
    this.ivGrid = ivGrid;
    this.ivList = ivList;
    this.ivNoBlog = ivNoBlog;
    this.progressBar = progressBar;
    this.rvPosts = rvPosts;
    this.swipeRefresh = swipeRefresh;
  }

  /**
   * Hands back the root exactly as it was passed to the constructor.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
