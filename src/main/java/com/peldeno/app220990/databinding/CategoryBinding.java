/*
 * Pairs a page list view and a timeout image with their ConstraintLayout root, so a caller that
 * has already found them can pass one object around. The constructor only stores its arguments.
 */
package com.peldeno.app220990.databinding;

import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.custompages.AMSCustomPageListView;

/** Binding of fragment_category (PageListFragment2 looks its views up and builds it). */
public final class CategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AMSCustomPageListView pageListView;

  @NonNull
  public final ImageView ivTimeout;

  public CategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AMSCustomPageListView pageListView, @NonNull ImageView ivTimeout) {
    this.rootView = rootView;
    this.pageListView = pageListView;
    this.ivTimeout = ivTimeout;
  }

  /**
   * Returns the root given to the constructor, as ViewBinding requires.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
