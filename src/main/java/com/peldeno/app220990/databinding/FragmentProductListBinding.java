package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appmysite.baselibrary.custompost.AMSPostListView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.peldeno.app220990.R;

/** Binding of fragment_product_list. */
public final class FragmentProductListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final LinearLayout adViewBottom;

  @NonNull
  public final AMSPostListView postView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AMSTitleBar titleBarPosts;

  /**
   * Public constructor storing the views as given. No null checks run here, so callers that skip
   * bind must pass real views themselves.
   */
  public FragmentProductListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout adView, @NonNull LinearLayout adViewBottom, @NonNull AMSPostListView postView, @NonNull ProgressBar progressBar, @NonNull AMSTitleBar titleBarPosts) {
    this.rootView = rootView;
    this.adView = adView;
    this.adViewBottom = adViewBottom;
    this.postView = postView;
    this.progressBar = progressBar;
    this.titleBarPosts = titleBarPosts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off; attaching is done by hand so parent can be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductListBinding bind(@NonNull View rootView) {
    // Each nested level runs only if the previous lookup found its view. For example, with adView
    // and adViewBottom present but postView absent, progress_bar and title_bar_posts are never
    // searched and postView is reported.
    int id = R.id.adView;
    LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
    if (adView != null) {
      id = R.id.adViewBottom;
      LinearLayout adViewBottom = ViewBindings.findChildViewById(rootView, id);
      if (adViewBottom != null) {
        id = R.id.postView;
        AMSPostListView postView = ViewBindings.findChildViewById(rootView, id);
        if (postView != null) {
          id = R.id.progress_bar;
          ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
          if (progressBar != null) {
            id = R.id.title_bar_posts;
            AMSTitleBar titleBarPosts = ViewBindings.findChildViewById(rootView, id);
            if (titleBarPosts != null) {
              // Reached with all five views found. The root must be a RelativeLayout or this cast
              // throws.
              return new FragmentProductListBinding((RelativeLayout) rootView, adView, adViewBottom, postView, progressBar, titleBarPosts);
            }
          }
        }
      }
    }
    // getResourceName converts the id of the failing lookup into readable text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
