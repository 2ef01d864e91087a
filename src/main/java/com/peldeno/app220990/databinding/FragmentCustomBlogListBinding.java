/*
 * Turns the fragment_custom_blog_list layout into ten typed views: two LinearLayouts (adView,
 * adViewBottom), a title bar, grid, list, no-blog and timeout images, a progress bar, a
 * RecyclerView and a SwipeRefreshLayout. inflate builds the tree and passes it to bind. bind
 * checks each id in order and only then calls the private constructor, so any instance holds all
 * ten views, while a missing id ends in a NullPointerException that names it.
 */
package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.peldeno.app220990.R;

/** Binding of fragment_custom_blog_list (BlogListFragment). */
public final class FragmentCustomBlogListBinding implements ViewBinding {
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
  public final ImageView ivTimeout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvPosts;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so instances come only from bind, after every lookup has passed.
   */
  private FragmentCustomBlogListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout adView,
      @NonNull LinearLayout adViewBottom,
      @NonNull AMSTitleBar amsPostTitleBar,
      @NonNull ImageView ivGrid,
      @NonNull ImageView ivList,
      @NonNull ImageView ivNoBlog,
      @NonNull ImageView ivTimeout,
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
    this.ivTimeout = ivTimeout;
    this.progressBar = progressBar;
    this.rvPosts = rvPosts;
    this.swipeRefresh = swipeRefresh;
  }

  /**
   * Returns the FrameLayout that bind cast and passed in.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomBlogListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false regardless of the flag; attaching, when asked, is done by the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_custom_blog_list, parent, false);
    // A true flag requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomBlogListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id pointing at the first view
    // not found. For example, it is R.id.iv_timeout when the six views before it exist but the
    // timeout image does not.
    missingId: {
      // These two ids are camelCase (adView, adViewBottom), unlike the snake_case ids below; the
      // field names stay camelCase either way.
      id = R.id.adView;
      LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.adViewBottom;
      LinearLayout adViewBottom = ViewBindings.findChildViewById(rootView, id);
      if (adViewBottom == null) {
        break missingId;
      }

      id = R.id.ams_post_title_bar;
      AMSTitleBar amsPostTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsPostTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_grid;
      ImageView ivGrid = ViewBindings.findChildViewById(rootView, id);
      if (ivGrid == null) {
        break missingId;
      }

      id = R.id.iv_list;
      ImageView ivList = ViewBindings.findChildViewById(rootView, id);
      if (ivList == null) {
        break missingId;
      }

      id = R.id.iv_no_blog;
      ImageView ivNoBlog = ViewBindings.findChildViewById(rootView, id);
      if (ivNoBlog == null) {
        break missingId;
      }

      id = R.id.iv_timeout;
      ImageView ivTimeout = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_posts;
      RecyclerView rvPosts = ViewBindings.findChildViewById(rootView, id);
      if (rvPosts == null) {
        break missingId;
      }

      // Lookups go by id, not by nesting, so rv_posts and swipe_refresh are found wherever they
      // sit among the root's descendants.
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Only reached with all ten views found; the cast throws ClassCastException if the root is
      // not a FrameLayout.
      return new FragmentCustomBlogListBinding((FrameLayout) rootView, adView, adViewBottom, amsPostTitleBar, ivGrid, ivList, ivNoBlog, ivTimeout, progressBar, rvPosts, swipeRefresh);
    }
    // getResourceName gives the readable package:type/name form of the id saved at the break, and
    // that name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
