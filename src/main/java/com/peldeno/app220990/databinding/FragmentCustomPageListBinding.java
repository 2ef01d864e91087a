/*
 * Turns the fragment_custom_page_list layout into an object with one typed field per required
 * view. inflate builds the view tree and passes it to bind. bind looks up the list view and then
 * the progress bar under the root and returns the holder. If either is absent, bind throws an
 * exception naming the first missing view. All fields are final, so a holder keeps the same views
 * for its whole life.
 */
package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appmysite.baselibrary.custompages.AMSCustomPageListView;
import com.peldeno.app220990.R;

/** Binding of fragment_custom_page_list. */
public final class FragmentCustomPageListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AMSCustomPageListView amsPageListView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so the public ways to get an instance are inflate and bind, and both check every view
   * before calling this.
   */
  private FragmentCustomPageListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AMSCustomPageListView amsPageListView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsPageListView = amsPageListView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomPageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false, so the parent only supplies layout
    // parameters. Attaching happens in the next step, so parent must be non-null whenever
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_custom_page_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomPageListBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup. After a failed lookup it still holds the id that came
    // back null, so the error message names that view.
    int id = R.id.ams_page_list_view;
    AMSCustomPageListView amsPageListView = ViewBindings.findChildViewById(rootView, id);
    if (amsPageListView != null) {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar != null) {
        // The root must be a ConstraintLayout; any other root type makes this cast throw
        // ClassCastException.
        return new FragmentCustomPageListBinding((ConstraintLayout) rootView, amsPageListView,
            progressBar);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
