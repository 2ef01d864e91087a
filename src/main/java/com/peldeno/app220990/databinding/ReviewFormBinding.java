/*
 * Binds an already inflated review form root: bind finds eight required views by ID in a fixed
 * order, and the private constructor stores them, so bind is the only way to get an instance. At
 * the first absent view, control leaves a labeled block and a NullPointerException names that
 * view's resource. The root must be a FrameLayout.
 */
package com.peldeno.app220990.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.peldeno.app220990.R;

/** Binding of fragment_new_review, the review form (NewReviewFragment binds it). */
public final class ReviewFormBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final AMSButtonView btnSubmit;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final EditText etReview;

  @NonNull
  public final RatingBar rbReview;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilName;

  /**
   * Private, so every instance has passed all eight lookups in bind.
   */
  private ReviewFormBinding(@NonNull FrameLayout rootView, @NonNull AMSTitleBar amsTitleBar,
      @NonNull AMSButtonView btnSubmit, @NonNull TextInputEditText etEmail,
      @NonNull TextInputEditText etName, @NonNull EditText etReview, @NonNull RatingBar rbReview,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilName) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.btnSubmit = btnSubmit;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etReview = etReview;
    this.rbReview = rbReview;
    this.tilEmail = tilEmail;
    this.tilName = tilName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewFormBinding bind(@NonNull View rootView) {
    // Declared outside the block so the throw after it can still read the last ID tried.
    int id;
    // Each break skips the rest of this block and lands on the throw below, while success returns
    // from inside, so the throw runs only after a failed lookup. The label shares its name with
    // the String below, which Java allows because labels and variables live in separate
    // namespaces.
    missingId: {
      id = R.id.ams_title_bar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) break missingId;
      id = R.id.btn_submit;
      AMSButtonView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) break missingId;
      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) break missingId;
      id = R.id.et_name;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) break missingId;
      id = R.id.et_review;
      EditText etReview = ViewBindings.findChildViewById(rootView, id);
      if (etReview == null) break missingId;
      id = R.id.rb_review;
      RatingBar rbReview = ViewBindings.findChildViewById(rootView, id);
      if (rbReview == null) break missingId;
      id = R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) break missingId;
      id = R.id.til_name;
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) break missingId;
      // Throws ClassCastException if the root is not a FrameLayout.
      return new ReviewFormBinding((FrameLayout) rootView, amsTitleBar, btnSubmit, etEmail, etName,
          etReview, rbReview, tilEmail, tilName);
    }
    // Example: if et_review is absent, the title bar, button, email and name checks pass, id stays
    // at R.id.et_review, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
