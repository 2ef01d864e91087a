package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.peldeno.app220990.R;

/** Binding of fragment_product_filter. */
public final class FragmentProductFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final AMSButtonView btnApply;

  @NonNull
  public final RecyclerView filterDetailsRecyclerview;

  @NonNull
  public final RecyclerView filterRecyclerView;

  /**
   * Public, so a holder can also be made from views the caller already holds, bypassing the
   * lookups. Arguments are stored without null checks, and the two RecyclerView parameters share a
   * type, so swapping them compiles but binds the wrong lists.
   */
  public FragmentProductFilterBinding(@NonNull RelativeLayout rootView, @NonNull AMSTitleBar amsTitleBar, @NonNull AMSButtonView btnApply, @NonNull RecyclerView filterDetailsRecyclerview, @NonNull RecyclerView filterRecyclerView) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.btnApply = btnApply;
    this.filterDetailsRecyclerview = filterDetailsRecyclerview;
    this.filterRecyclerView = filterRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching, so layout parameters come from parent
    // without adding the view twice when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_product_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductFilterBinding bind(@NonNull View rootView) {
    // Order is title bar, apply button, filter_details_recyclerview, filterRecyclerView. For
    // example, a missing btn_apply stops the chain there and is the name reported.
    int id = R.id.ams_title_bar;
    AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
    if (amsTitleBar != null) {
      id = R.id.btn_apply;
      AMSButtonView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply != null) {
        id = R.id.filter_details_recyclerview;
        RecyclerView filterDetailsRecyclerview = ViewBindings.findChildViewById(rootView, id);
        if (filterDetailsRecyclerview != null) {
          id = R.id.filterRecyclerView;
          RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
          if (filterRecyclerView != null) {
            // Only reached when all four lookups are non-null. The root has to be a
            // RelativeLayout.
            return new FragmentProductFilterBinding((RelativeLayout) rootView, amsTitleBar, btnApply, filterDetailsRecyclerview, filterRecyclerView);
          }
        }
      }
    }
    // id holds the last identifier tried, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
