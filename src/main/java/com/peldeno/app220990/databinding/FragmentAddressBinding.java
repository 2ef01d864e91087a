/*
 * Turns the fragment_address layout into eighteen typed views: billing and shipping text views,
 * edit images, create and update account rows, a button area, a title bar and a progress bar.
 * inflate builds the view tree and always goes through bind. bind checks each id in a fixed order
 * and returns a binding only when every one is found; otherwise it throws a NullPointerException
 * naming the first missing id. getRoot returns the FrameLayout that bind received.
 */
package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

/** Binding of fragment_address (AddressFragment binds it). */
public final class FragmentAddressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSButtonView amsButton;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final ConstraintLayout clButtonAction;

  @NonNull
  public final ConstraintLayout clCreateAccount;

  @NonNull
  public final ConstraintLayout clUpdateAccount;

  @NonNull
  public final ImageView ivCreateAccount;

  @NonNull
  public final ImageView ivEditBilling;

  @NonNull
  public final ImageView ivEditShipping;

  @NonNull
  public final ImageView ivUpdateAccount;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Billing has five text views (address, company, email, name, phone); shipping below has three,
   * with no email or phone view.
   */
  @NonNull
  public final TextView tvBillingAddress;

  @NonNull
  public final TextView tvBillingCompany;

  @NonNull
  public final TextView tvBillingEmail;

  @NonNull
  public final TextView tvBillingName;

  @NonNull
  public final TextView tvBillingPhone;

  @NonNull
  public final TextView tvShippingAddress;

  @NonNull
  public final TextView tvShippingCompany;

  @NonNull
  public final TextView tvShippingName;

  /**
   * Public, so a caller can also build an instance directly; that path skips the lookups in bind
   * and does no null checks.
   */
  public FragmentAddressBinding(@NonNull FrameLayout rootView, @NonNull AMSButtonView amsButton, @NonNull AMSTitleBar amsTitleBar, @NonNull ConstraintLayout clButtonAction, @NonNull ConstraintLayout clCreateAccount, @NonNull ConstraintLayout clUpdateAccount, @NonNull ImageView ivCreateAccount, @NonNull ImageView ivEditBilling, @NonNull ImageView ivEditShipping, @NonNull ImageView ivUpdateAccount, @NonNull ProgressBar progressBar, @NonNull TextView tvBillingAddress, @NonNull TextView tvBillingCompany, @NonNull TextView tvBillingEmail, @NonNull TextView tvBillingName, @NonNull TextView tvBillingPhone, @NonNull TextView tvShippingAddress, @NonNull TextView tvShippingCompany, @NonNull TextView tvShippingName) {
    this.rootView = rootView;
    this.amsButton = amsButton;
    this.amsTitleBar = amsTitleBar;
    this.clButtonAction = clButtonAction;
    this.clCreateAccount = clCreateAccount;
    this.clUpdateAccount = clUpdateAccount;
    this.ivCreateAccount = ivCreateAccount;
    this.ivEditBilling = ivEditBilling;
    this.ivEditShipping = ivEditShipping;
    this.ivUpdateAccount = ivUpdateAccount;
    this.progressBar = progressBar;
    this.tvBillingAddress = tvBillingAddress;
    this.tvBillingCompany = tvBillingCompany;
    this.tvBillingEmail = tvBillingEmail;
    this.tvBillingName = tvBillingName;
    this.tvBillingPhone = tvBillingPhone;
    this.tvShippingAddress = tvShippingAddress;
    this.tvShippingCompany = tvShippingCompany;
    this.tvShippingName = tvShippingName;
  }

  /**
   * Returns the FrameLayout passed to the constructor, the same view that inflate added to the
   * parent when asked.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no LayoutParams from one, and the view is returned
   * detached.
   */
  @NonNull
  public static FragmentAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here; the parent only supplies layout params, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.fragment_address, parent, false);
    // A true flag with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block each step assigns id before its lookup, so every break leaves id set
    // to the view that was not found, and the code after the block reads it. The label and the
    // later String share the name missingId without a clash, because Java keeps labels in their
    // own namespace.
    missingId: {
      // The order here fixes which id gets reported: if both ams_button and progress_bar are
      // absent, the block stops at ams_button and never looks further.
      id = R.id.ams_button;
      // findChildViewById returns null when the root is not a ViewGroup. It skips the root itself
      // and searches each child's subtree in child order, so with a duplicated id the match inside
      // the earliest child is returned.
      AMSButtonView amsButton = ViewBindings.findChildViewById(rootView, id);
      if (amsButton == null) {
        break missingId;
      }

      id = R.id.ams_title_bar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.cl_button_action;
      ConstraintLayout clButtonAction = ViewBindings.findChildViewById(rootView, id);
      if (clButtonAction == null) {
        break missingId;
      }

      id = R.id.cl_create_account;
      ConstraintLayout clCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (clCreateAccount == null) {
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

      id = R.id.iv_edit_billing;
      ImageView ivEditBilling = ViewBindings.findChildViewById(rootView, id);
      if (ivEditBilling == null) {
        break missingId;
      }

      id = R.id.iv_edit_shipping;
      ImageView ivEditShipping = ViewBindings.findChildViewById(rootView, id);
      if (ivEditShipping == null) {
        break missingId;
      }

      id = R.id.iv_update_account;
      ImageView ivUpdateAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateAccount == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_billing_address;
      TextView tvBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingAddress == null) {
        break missingId;
      }

      id = R.id.tv_billing_company;
      TextView tvBillingCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingCompany == null) {
        break missingId;
      }

      id = R.id.tv_billing_email;
      TextView tvBillingEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingEmail == null) {
        break missingId;
      }

      id = R.id.tv_billing_name;
      TextView tvBillingName = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingName == null) {
        break missingId;
      }

      id = R.id.tv_billing_phone;
      TextView tvBillingPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingPhone == null) {
        break missingId;
      }

      id = R.id.tv_shipping_address;
      TextView tvShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingAddress == null) {
        break missingId;
      }

      id = R.id.tv_shipping_company;
      TextView tvShippingCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingCompany == null) {
        break missingId;
      }

      id = R.id.tv_shipping_name;
      TextView tvShippingName = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingName == null) {
        break missingId;
      }

      // Only reached when all eighteen lookups found a view; the FrameLayout cast throws
      // ClassCastException if the layout's root is another type.
      return new FragmentAddressBinding((FrameLayout) rootView, amsButton, amsTitleBar, clButtonAction, clCreateAccount, clUpdateAccount, ivCreateAccount, ivEditBilling, ivEditShipping, ivUpdateAccount, progressBar, tvBillingAddress, tvBillingCompany, tvBillingEmail, tvBillingName, tvBillingPhone, tvShippingAddress, tvShippingCompany, tvShippingName);
    }
    // getResourceName gives the full package:type/name form of id, so the message names the exact
    // view that was not found rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
