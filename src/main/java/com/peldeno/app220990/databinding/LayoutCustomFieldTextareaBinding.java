/*
 * Binds layout_custom_field_textarea, whose root is a LinearLayout, to an EditText, the root
 * itself, and a label TextView. The one-argument inflate delegates to the three-argument form,
 * which inflates and calls bind. bind finds the text field and label under the root, or throws
 * naming the first one missing.
 */
package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.peldeno.app220990.R;

/** Binding of layout_custom_field_textarea (the order-comments area of the additional-fields screen). */
public final class LayoutCustomFieldTextareaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etValue;

  @NonNull
  public final LinearLayout llTextAreaParent;

  @NonNull
  public final TextView tvLabel;

  /**
   * Public, so a holder can be built from existing views; arguments are stored without checks.
   */
  public LayoutCustomFieldTextareaBinding(@NonNull LinearLayout rootView, @NonNull EditText etValue, @NonNull LinearLayout llTextAreaParent, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.etValue = etValue;
    this.llTextAreaParent = llTextAreaParent;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomFieldTextareaBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so no parent layout parameters are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomFieldTextareaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true, parent must be non-null, or the addView call throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_custom_field_textarea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomFieldTextareaBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block to the throw below, with id still naming the failed
    // view. For example, a missing tv_label skips the return and is reported by name.
    missingId: {
      id = R.id.et_value;
      EditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      // Not a lookup, since findChildViewById searches only beneath the root and never matches the
      // root itself. As a result llTextAreaParent and getRoot() are the same view, and this cast
      // requires a LinearLayout root.
      LinearLayout llTextAreaParent = (LinearLayout) rootView;

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // Reached only when both lookups found their views.
      return new LayoutCustomFieldTextareaBinding((LinearLayout) rootView, etValue, llTextAreaParent, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
