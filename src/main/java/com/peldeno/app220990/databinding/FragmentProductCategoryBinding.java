package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appmysite.baselibrary.custompages.AMSCustomCategoryListView;
import com.peldeno.app220990.R;

/** Binding of fragment_product_category. */
public final class FragmentProductCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSCustomCategoryListView custAllPagesView;

  public FragmentProductCategoryBinding(@NonNull FrameLayout rootView, @NonNull AMSCustomCategoryListView custAllPagesView) {
    this.rootView = rootView;
    this.custAllPagesView = custAllPagesView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_product_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductCategoryBinding bind(@NonNull View rootView) {
    // The only required view. If it is absent, id still holds its identifier for the message
    // below.
    int id = R.id.custAllPagesView;
    AMSCustomCategoryListView custAllPagesView = ViewBindings.findChildViewById(rootView, id);
    if (custAllPagesView != null) {
      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentProductCategoryBinding((FrameLayout) rootView, custAllPagesView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
