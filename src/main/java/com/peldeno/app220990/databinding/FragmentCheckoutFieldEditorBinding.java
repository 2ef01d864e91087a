/*
 * Turns the fragment_checkout_field_editor layout into thirteen typed views. They are a button, a
 * title bar, three ConstraintLayouts (clCreateAccount, clUpdateAccount, clShipDiffAddress) each
 * with an image, separate billing and shipping LinearLayout containers with their labels, and a
 * progress bar. inflate builds the tree and passes it to bind. bind looks the ids up in a fixed
 * order and either returns a complete binding or throws, naming the first missing id.
 */
package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.peldeno.app220990.R;

/** Binding of fragment_checkout_field_editor (CheckoutFieldsFragment inflates it; the checkout click tables read it). */
public final class FragmentCheckoutFieldEditorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSButtonView amsButton;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final ConstraintLayout clCreateAccount;

  @NonNull
  public final ConstraintLayout clShipDiffAddress;

  @NonNull
  public final ConstraintLayout clUpdateAccount;

  @NonNull
  public final ImageView ivCreateAccount;

  @NonNull
  public final ImageView ivShipDiffAddress;

  @NonNull
  public final ImageView ivUpdateAccount;

  /**
   * Billing and shipping each get their own LinearLayout, so a caller can add child views to one
   * without touching the other.
   */
  @NonNull
  public final LinearLayout llContainerBilling;

  @NonNull
  public final LinearLayout llContainerShipping;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvBillingLabel;

  @NonNull
  public final TextView tvShippingLabel;

  /**
   * Public, so a caller may build an instance directly and skip bind's checks; the constructor
   * stores the thirteen views as given.
   */
  public FragmentCheckoutFieldEditorBinding(@NonNull FrameLayout rootView, @NonNull AMSButtonView amsButton, @NonNull AMSTitleBar amsTitleBar, @NonNull ConstraintLayout clCreateAccount, @NonNull ConstraintLayout clShipDiffAddress, @NonNull ConstraintLayout clUpdateAccount, @NonNull ImageView ivCreateAccount, @NonNull ImageView ivShipDiffAddress, @NonNull ImageView ivUpdateAccount, @NonNull LinearLayout llContainerBilling, @NonNull LinearLayout llContainerShipping, @NonNull ProgressBar progressBar, @NonNull TextView tvBillingLabel, @NonNull TextView tvShippingLabel) {
    this.rootView = rootView;
    this.amsButton = amsButton;
    this.amsTitleBar = amsTitleBar;
    this.clCreateAccount = clCreateAccount;
    this.clShipDiffAddress = clShipDiffAddress;
    this.clUpdateAccount = clUpdateAccount;
    this.ivCreateAccount = ivCreateAccount;
    this.ivShipDiffAddress = ivShipDiffAddress;
    this.ivUpdateAccount = ivUpdateAccount;
    this.llContainerBilling = llContainerBilling;
    this.llContainerShipping = llContainerShipping;
    this.progressBar = progressBar;
    this.tvBillingLabel = tvBillingLabel;
    this.tvShippingLabel = tvShippingLabel;
  }

  /**
   * Returns the FrameLayout that bind cast and stored.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * A shortcut with a null parent and no attaching, so the root gets no LayoutParams from a
   * parent.
   */
  @NonNull
  public static FragmentCheckoutFieldEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutFieldEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached in every case; the parent, if any, only informs the root's layout params.
    View root = inflater.inflate(R.layout.fragment_checkout_field_editor, parent, false);
    // With attachToParent true the parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutFieldEditorBinding bind(@NonNull View rootView) {
    int id;
    // This labeled block holds all the lookups. Every step writes id before looking it up, so
    // after any break id names the view that was not found, and the only normal exit is the return
    // inside the block.
    missingId: {
      // Lookups run in declaration order. For example, if cl_ship_diff_address and
      // tv_shipping_label are both absent, the block breaks at cl_ship_diff_address, and the error
      // names only that one.
      id = R.id.ams_button;
      AMSButtonView amsButton = ViewBindings.findChildViewById(rootView, id);
      if (amsButton == null) {
        break missingId;
      }

      id = R.id.ams_title_bar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.cl_create_account;
      ConstraintLayout clCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (clCreateAccount == null) {
        break missingId;
      }

      id = R.id.cl_ship_diff_address;
      ConstraintLayout clShipDiffAddress = ViewBindings.findChildViewById(rootView, id);
      if (clShipDiffAddress == null) {
        break missingId;
      }

      id = R.id.cl_update_account;
      ConstraintLayout clUpdateAccount = ViewBindings.findChildViewById(rootView, id);
      if (clUpdateAccount == null) {
        break missingId;
      }

      id = R.id.iv_create_account;
      ImageView ivCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateAccount == null) {
        break missingId;
      }

      id = R.id.iv_ship_diff_address;
      ImageView ivShipDiffAddress = ViewBindings.findChildViewById(rootView, id);
      if (ivShipDiffAddress == null) {
        break missingId;
      }

      id = R.id.iv_update_account;
      ImageView ivUpdateAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateAccount == null) {
        break missingId;
      }

      // The two containers are looked up separately, so a layout with only one of them fails at
      // the one that is absent.
      id = R.id.ll_container_billing;
      LinearLayout llContainerBilling = ViewBindings.findChildViewById(rootView, id);
      if (llContainerBilling == null) {
        break missingId;
      }

      id = R.id.ll_container_shipping;
      LinearLayout llContainerShipping = ViewBindings.findChildViewById(rootView, id);
      if (llContainerShipping == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_billing_label;
      TextView tvBillingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingLabel == null) {
        break missingId;
      }

      id = R.id.tv_shipping_label;
      TextView tvShippingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingLabel == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the FrameLayout cast assumes that root
      // type.
      return new FragmentCheckoutFieldEditorBinding((FrameLayout) rootView, amsButton, amsTitleBar, clCreateAccount, clShipDiffAddress, clUpdateAccount, ivCreateAccount, ivShipDiffAddress, ivUpdateAccount, llContainerBilling, llContainerShipping, progressBar, tvBillingLabel, tvShippingLabel);
    }
    // getResourceName returns the package:type/name form, so the message carries a readable name
    // for the id saved at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
