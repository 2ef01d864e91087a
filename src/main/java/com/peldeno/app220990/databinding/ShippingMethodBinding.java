/*
 * Holds the shipping method screen's root, progress bar, list, checkout button and title bar, all
 * supplied through the public constructor. This class inflates nothing and looks up no views
 * itself.
 */
package com.peldeno.app220990.databinding;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * Binding of fragment_shipping_method (ShippingMethodFragment looks its views up and builds it; the
 * list, id shipping_methods_recycler, is kept as recycler).
 */
public final class ShippingMethodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AMSButtonView btnCheckout;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  /**
   * The progress bar comes before the root, unlike the field order, so callers must pass arguments
   * in this order. getRoot returns whatever was passed as rootView.
   */
  public ShippingMethodBinding(@NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rootView,
      @NonNull RecyclerView recycler,
      @NonNull AMSButtonView btnCheckout,
      @NonNull AMSTitleBar amsTitleBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.btnCheckout = btnCheckout;
    this.amsTitleBar = amsTitleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
