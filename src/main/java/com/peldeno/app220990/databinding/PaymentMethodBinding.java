/*
 * Inflates and binds the payment method screen: inflate builds the view tree, bind finds the title
 * bar, checkout button, recycler and progress bar by ID, and the private constructor stores them,
 * so bind is the only way to get an instance. Each lookup returns early through missing on
 * failure, and missing throws a NullPointerException naming the absent ID.
 */
package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.peldeno.app220990.R;

/** Binding of fragment_payment_method. */
public final class PaymentMethodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final AMSButtonView btnCheckout;

  @NonNull
  public final RecyclerView paymentsMethodsRecycler;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so every instance comes from bind and has passed all four lookups.
   */
  private PaymentMethodBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull AMSButtonView btnCheckout,
      @NonNull RecyclerView paymentsMethodsRecycler,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.btnCheckout = btnCheckout;
    this.paymentsMethodsRecycler = paymentsMethodsRecycler;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the layout root itself; attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.ams_title_bar;
    // Checks run in this order, so if several views are absent only the first one, starting with
    // the title bar, is reported.
    AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
    if (amsTitleBar == null) {
      return missing(rootView, id);
    }
    id = R.id.btn_checkout;
    AMSButtonView btnCheckout = ViewBindings.findChildViewById(rootView, id);
    if (btnCheckout == null) {
      return missing(rootView, id);
    }
    id = R.id.payments_methods_recycler;
    RecyclerView paymentsMethodsRecycler = ViewBindings.findChildViewById(rootView, id);
    if (paymentsMethodsRecycler == null) {
      return missing(rootView, id);
    }
    id = R.id.progress_bar;
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
    if (progressBar == null) {
      return missing(rootView, id);
    }
    // Throws ClassCastException if the layout root is not a RelativeLayout.
    return new PaymentMethodBinding((RelativeLayout) rootView, amsTitleBar, btnCheckout, paymentsMethodsRecycler, progressBar);
  }

  /**
   * Never returns normally; its return type only lets callers write return missing(...) so each
   * failed check ends its branch in one statement.
   */
  private static PaymentMethodBinding missing(View rootView, int id) {
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
