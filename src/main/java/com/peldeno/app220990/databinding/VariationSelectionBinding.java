/*
 * Holds the variation selection screen's root, list and title bar exactly as the caller passes
 * them to the public constructor; nothing here inflates or looks views up.
 */
package com.peldeno.app220990.databinding;

import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_variation_selection (VariationSelectionFragment looks its views up and builds it). */
public final class VariationSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView variationsList;

  @NonNull
  public final AMSTitleBar titleBar;

  /**
   * getRoot later returns the rootView given here, unchanged.
   */
  public VariationSelectionBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView variationsList,
      @NonNull AMSTitleBar titleBar) {
    this.rootView = rootView;
    this.variationsList = variationsList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
