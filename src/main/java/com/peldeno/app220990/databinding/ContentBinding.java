/*
 * Turns the fragment_blog_detail layout into typed view fields. inflate builds the view tree and
 * passes it to bind. bind finds five required children by id in a fixed order and calls the
 * private constructor only when all of them are present, so every instance holds non-null views. A
 * missing view ends in a NullPointerException that names the first id that failed.
 */
package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appmysite.baselibrary.custompages.AMSListView;
import com.appmysite.baselibrary.custompost.AMSPostListView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.peldeno.app220990.R;

/** Binding of fragment_blog_detail (the post and page detail screen). */
public final class ContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final ImageView ivTimeout;

  @NonNull
  public final AMSListView listView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AMSPostListView relatedBlogsView;

  /**
   * Private, so bind is the only way to get an instance, and its checks always run first.
   */
  private ContentBinding(@NonNull FrameLayout rootView, @NonNull AMSTitleBar amsTitleBar,
      @NonNull ImageView ivTimeout, @NonNull AMSListView listView,
      @NonNull ProgressBar progressBar, @NonNull AMSPostListView relatedBlogsView) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.ivTimeout = ivTimeout;
    this.listView = listView;
    this.progressBar = progressBar;
    this.relatedBlogsView = relatedBlogsView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for the
    // root from that parent without adding it; the adding is done below.
    View root = inflater.inflate(R.layout.fragment_blog_detail, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this labeled block leaves id holding the id
    // that was not found. For example, if list_view is absent, the title bar and timeout image are
    // found, and the break carries R.id.list_view down to the throw.
    missingId: {
      id = R.id.ams_title_bar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_timeout;
      ImageView ivTimeout = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeout == null) {
        break missingId;
      }

      id = R.id.list_view;
      AMSListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.related_blogs_view;
      AMSPostListView relatedBlogsView = ViewBindings.findChildViewById(rootView, id);
      if (relatedBlogsView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast assumes the layout's root is a
      // FrameLayout.
      return new ContentBinding((FrameLayout) rootView, amsTitleBar, ivTimeout, listView,
          progressBar, relatedBlogsView);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
