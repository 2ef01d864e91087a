/*
 * Pairs a custom page list view from the appmysite library with a progress bar under a
 * ConstraintLayout root; the public constructor stores all three as passed and getRoot hands back
 * the root.
 */
package com.peldeno.app220990.databinding;

import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.custompages.AMSCustomPageListView;

/** Binding of fragment_page_list (PageListFragment looks its views up and builds it). */
public final class PageListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AMSCustomPageListView amsPageListView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Does no lookups or checks, so the caller decides which views end up here.
   */
  public PageListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AMSCustomPageListView amsPageListView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsPageListView = amsPageListView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
