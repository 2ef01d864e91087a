/*
 * Turns the fragment_additional_field layout into typed fields: a button, a title bar, a progress
 * bar, a LinearLayout container and a nested binding for an included text-area layout. inflate
 * builds the tree and hands it to bind, which checks five ids in order and throws on the first one
 * missing. The included layout's root is found first and then bound by its own binding class, so
 * the nested field is ready when the constructor runs.
 */
package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.peldeno.app220990.R;

/** Binding of fragment_additional_field (AdditionalFieldsFragment inflates it). */
public final class FragmentAdditionalFieldBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSButtonView amsButton;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final LayoutCustomFieldTextareaBinding layoutCustomFieldTextArea;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ProgressBar progressBar;

  public FragmentAdditionalFieldBinding(@NonNull FrameLayout rootView, @NonNull AMSButtonView amsButton, @NonNull AMSTitleBar amsTitleBar, @NonNull LayoutCustomFieldTextareaBinding layoutCustomFieldTextArea, @NonNull LinearLayout llContainer, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsButton = amsButton;
    this.amsTitleBar = amsTitleBar;
    this.layoutCustomFieldTextArea = layoutCustomFieldTextArea;
    this.llContainer = llContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout_ attributes get no LayoutParams until whoever adds the
   * view supplies them.
   */
  @NonNull
  public static FragmentAdditionalFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdditionalFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here; the parent only supplies layout params. When
    // attachToParent is true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_additional_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdditionalFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // The include is looked up as a plain View because only its root is needed here; if the
      // include is absent, the error names layout_custom_field_text_area.
      id = R.id.layout_custom_field_text_area;
      View layoutCustomFieldTextAreaView = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomFieldTextAreaView == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives null.
      LayoutCustomFieldTextareaBinding layoutCustomFieldTextArea = LayoutCustomFieldTextareaBinding.bind(layoutCustomFieldTextAreaView);

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast assumes the layout's root is a
      // FrameLayout.
      return new FragmentAdditionalFieldBinding((FrameLayout) rootView, amsButton, amsTitleBar, layoutCustomFieldTextArea, llContainer, progressBar);
    }
    // Here id is the first id whose lookup returned null, for example R.id.ll_container if only
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
