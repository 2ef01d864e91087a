package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.peldeno.app220990.R;

/** Binding of fragment_search. */
public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final AMSTitleBar titleBarPosts;

  /**
   * Public, so the holder can also be built from existing views; stored without null checks.
   */
  public FragmentSearchBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvSearch, @NonNull AMSTitleBar titleBarPosts) {
    this.rootView = rootView;
    this.rvSearch = rvSearch;
    this.titleBarPosts = titleBarPosts;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only. When attachToParent is true it must be non-null
    // for the addView call.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // The RecyclerView is checked first, so if both views are missing, the message names
    // rv_search.
    int id = R.id.rv_search;
    RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
    if (rvSearch != null) {
      id = R.id.title_bar_posts;
      AMSTitleBar titleBarPosts = ViewBindings.findChildViewById(rootView, id);
      if (titleBarPosts != null) {
        // Requires the root to be a FrameLayout.
        return new FragmentSearchBinding((FrameLayout) rootView, rvSearch, titleBarPosts);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
