/*
 * Gathers the billing form's views into final, non-null fields that the constructor assigns once,
 * and getRoot returns the FrameLayout that holds them all. Most inputs come as an editor plus a
 * TextInputLayout field with the same suffix, such as etCity with tilCity. Country and state use
 * AutoCompleteTextView editors, while address line two and company have no layout field. Nothing
 * here reads or checks the entered values.
 */
package com.peldeno.app220990.databinding;

import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Binding of fragment_billing_details (BillingDetailsFragment looks its views up and builds it). */
public final class BillingDetailsBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it as a FrameLayout rather than
   * a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSButtonView amsButton;

  @NonNull
  public final AMSTitleBar titleBar;

  @NonNull
  public final TextInputEditText etAddressOne;

  @NonNull
  public final TextInputEditText etAddressTwo;

  @NonNull
  public final TextInputEditText etCity;

  @NonNull
  public final TextInputEditText etCompany;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etFirstName;

  @NonNull
  public final TextInputEditText etLastName;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputEditText etPostal;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The TextInputLayout fields hold the wrappers, not the text; read input from the matching et or
   * tv field.
   */
  @NonNull
  public final TextInputLayout tilAddressOne;

  @NonNull
  public final TextInputLayout tilCity;

  @NonNull
  public final TextInputLayout tilCountry;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputLayout tilPhone;

  @NonNull
  public final TextInputLayout tilPostal;

  @NonNull
  public final TextInputLayout tilState;

  /**
   * AutoCompleteTextView, so country and state can offer a suggestion list from an adapter besides
   * free typing.
   */
  @NonNull
  public final AutoCompleteTextView tvCountry;

  @NonNull
  public final AutoCompleteTextView tvState;

  /**
   * All 24 views arrive by position, and nine are TextInputEditText and nine TextInputLayout, so
   * swapping two of the same type still compiles but binds the wrong field; keep the order of the
   * field declarations.
   */
  public BillingDetailsBinding(@NonNull FrameLayout rootView, @NonNull AMSButtonView amsButton, @NonNull AMSTitleBar titleBar, @NonNull TextInputEditText etAddressOne, @NonNull TextInputEditText etAddressTwo, @NonNull TextInputEditText etCity, @NonNull TextInputEditText etCompany, @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etFirstName, @NonNull TextInputEditText etLastName, @NonNull TextInputEditText etPhone, @NonNull TextInputEditText etPostal, @NonNull ProgressBar progressBar, @NonNull TextInputLayout tilAddressOne, @NonNull TextInputLayout tilCity, @NonNull TextInputLayout tilCountry, @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilFirstName, @NonNull TextInputLayout tilLastName, @NonNull TextInputLayout tilPhone, @NonNull TextInputLayout tilPostal, @NonNull TextInputLayout tilState, @NonNull AutoCompleteTextView tvCountry, @NonNull AutoCompleteTextView tvState) {
    this.rootView = rootView;
    this.amsButton = amsButton;
    this.titleBar = titleBar;
    this.etAddressOne = etAddressOne;
    this.etAddressTwo = etAddressTwo;
    this.etCity = etCity;
    this.etCompany = etCompany;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPhone = etPhone;
    this.etPostal = etPostal;
    this.progressBar = progressBar;
    this.tilAddressOne = tilAddressOne;
    this.tilCity = tilCity;
    this.tilCountry = tilCountry;
    this.tilEmail = tilEmail;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tilPhone = tilPhone;
    this.tilPostal = tilPostal;
    this.tilState = tilState;
    this.tvCountry = tvCountry;
    this.tvState = tvState;
  }

  /**
   * Overrides ViewBinding's View return with FrameLayout, so callers get the concrete type without
   * a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
