/*
 * Holds typed references to the shipping form's views, found once when the binding is built. The
 * inflate overloads turn the layout into a view tree and hand its root to bind. bind looks up each
 * view by id in a fixed order and passes them all to the constructor. If any lookup comes back
 * null, bind stops at that id and throws, so a binding that exists has no null view fields.
 * getRoot returns the FrameLayout at the top of that tree.
 */
package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.peldeno.app220990.R;

/** Binding of fragment_shipping_details (ShippingDetailsFragment inflates it; the shipping save handler reads it). */
public final class ShippingDetailsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which hands back this same instance.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSButtonView amsButton;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final LinearLayout clShippingFormParent;

  @NonNull
  public final TextInputEditText etAddressOne;

  @NonNull
  public final TextInputEditText etAddressTwo;

  @NonNull
  public final TextInputEditText etCity;

  @NonNull
  public final TextInputEditText etCompany;

  @NonNull
  public final TextInputEditText etFirstName;

  @NonNull
  public final TextInputEditText etLastName;

  @NonNull
  public final TextInputEditText etPostal;

  @NonNull
  public final ImageView ivShipDiffAddress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout tilAddressOne;

  @NonNull
  public final TextInputLayout tilCity;

  @NonNull
  public final TextInputLayout tilCountry;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputLayout tilPostal;

  @NonNull
  public final TextInputLayout tilState;

  @NonNull
  public final AutoCompleteTextView tvCountry;

  @NonNull
  public final AutoCompleteTextView tvState;

  /**
   * Public, with one parameter per field in declaration order. bind is the caller shown, and its
   * argument list must keep this exact order. Many parameters share a type, such as the seven
   * TextInputEditText ones, so a swapped pair would still compile and silently bind the wrong
   * view.
   */
  public ShippingDetailsBinding(@NonNull FrameLayout rootView, @NonNull AMSButtonView amsButton, @NonNull AMSTitleBar amsTitleBar, @NonNull LinearLayout clShippingFormParent, @NonNull TextInputEditText etAddressOne, @NonNull TextInputEditText etAddressTwo, @NonNull TextInputEditText etCity, @NonNull TextInputEditText etCompany, @NonNull TextInputEditText etFirstName, @NonNull TextInputEditText etLastName, @NonNull TextInputEditText etPostal, @NonNull ImageView ivShipDiffAddress, @NonNull ProgressBar progressBar, @NonNull TextInputLayout tilAddressOne, @NonNull TextInputLayout tilCity, @NonNull TextInputLayout tilCountry, @NonNull TextInputLayout tilFirstName, @NonNull TextInputLayout tilLastName, @NonNull TextInputLayout tilPostal, @NonNull TextInputLayout tilState, @NonNull AutoCompleteTextView tvCountry, @NonNull AutoCompleteTextView tvState) {
    this.rootView = rootView;
    this.amsButton = amsButton;
    this.amsTitleBar = amsTitleBar;
    this.clShippingFormParent = clShippingFormParent;
    this.etAddressOne = etAddressOne;
    this.etAddressTwo = etAddressTwo;
    this.etCity = etCity;
    this.etCompany = etCompany;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPostal = etPostal;
    this.ivShipDiffAddress = ivShipDiffAddress;
    this.progressBar = progressBar;
    this.tilAddressOne = tilAddressOne;
    this.tilCity = tilCity;
    this.tilCountry = tilCountry;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tilPostal = tilPostal;
    this.tilState = tilState;
    this.tvCountry = tvCountry;
    this.tvState = tvState;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. With false the inflater returns the
    // layout's own root rather than the parent, and bind needs that root. A given parent still
    // supplies the layout parameters.
    View root = inflater.inflate(R.layout.fragment_shipping_details, parent, false);
    // Attaching needs a non-null parent; with attachToParent true and a null parent, addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShippingDetailsBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still names the view that was not
    // found.
    int id;
    // Labeled block: each failed lookup breaks out to the error path after it, and only a full
    // pass reaches the return inside.
    missingId: {
      id = R.id.ams_button;
      // findChildViewById searches below rootView and returns null when no view there has the id.
      // The result is cast to the declared type, so a view of another class under that id fails
      // with ClassCastException.
      AMSButtonView amsButton = ViewBindings.findChildViewById(rootView, id);
      if (amsButton == null) {
        break missingId;
      }

      id = R.id.ams_title_bar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.cl_shipping_form_parent;
      LinearLayout clShippingFormParent = ViewBindings.findChildViewById(rootView, id);
      if (clShippingFormParent == null) {
        break missingId;
      }

      id = R.id.et_address_one;
      TextInputEditText etAddressOne = ViewBindings.findChildViewById(rootView, id);
      if (etAddressOne == null) {
        break missingId;
      }

      id = R.id.et_address_two;
      TextInputEditText etAddressTwo = ViewBindings.findChildViewById(rootView, id);
      if (etAddressTwo == null) {
        break missingId;
      }

      id = R.id.et_city;
      TextInputEditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.et_company;
      TextInputEditText etCompany = ViewBindings.findChildViewById(rootView, id);
      if (etCompany == null) {
        break missingId;
      }

      id = R.id.et_first_name;
      TextInputEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.et_last_name;
      TextInputEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.et_postal;
      TextInputEditText etPostal = ViewBindings.findChildViewById(rootView, id);
      if (etPostal == null) {
        break missingId;
      }

      id = R.id.iv_ship_diff_address;
      ImageView ivShipDiffAddress = ViewBindings.findChildViewById(rootView, id);
      if (ivShipDiffAddress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.til_address_one;
      TextInputLayout tilAddressOne = ViewBindings.findChildViewById(rootView, id);
      if (tilAddressOne == null) {
        break missingId;
      }

      id = R.id.til_city;
      TextInputLayout tilCity = ViewBindings.findChildViewById(rootView, id);
      if (tilCity == null) {
        break missingId;
      }

      id = R.id.til_country;
      TextInputLayout tilCountry = ViewBindings.findChildViewById(rootView, id);
      if (tilCountry == null) {
        break missingId;
      }

      id = R.id.til_first_name;
      TextInputLayout tilFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tilFirstName == null) {
        break missingId;
      }

      id = R.id.til_last_name;
      TextInputLayout tilLastName = ViewBindings.findChildViewById(rootView, id);
      if (tilLastName == null) {
        break missingId;
      }

      id = R.id.til_postal;
      TextInputLayout tilPostal = ViewBindings.findChildViewById(rootView, id);
      if (tilPostal == null) {
        break missingId;
      }

      id = R.id.til_state;
      TextInputLayout tilState = ViewBindings.findChildViewById(rootView, id);
      if (tilState == null) {
        break missingId;
      }

      id = R.id.tv_country;
      AutoCompleteTextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_state;
      AutoCompleteTextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded; the cast also needs the inflated root to be a
      // FrameLayout.
      return new ShippingDetailsBinding((FrameLayout) rootView, amsButton, amsTitleBar, clShippingFormParent, etAddressOne, etAddressTwo, etCity, etCompany, etFirstName, etLastName, etPostal, ivShipDiffAddress, progressBar, tilAddressOne, tilCity, tilCountry, tilFirstName, tilLastName, tilPostal, tilState, tvCountry, tvState);
    }
    // getResourceName gives the package:type/entry form, so a missing et_city yields a message
    // ending in :id/et_city.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null makes a layout out of step with this class fail here at
    // bind time, not later at a field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
