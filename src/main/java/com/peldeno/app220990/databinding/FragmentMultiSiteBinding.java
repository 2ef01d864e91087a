package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appmysite.baselibrary.mergeapp.AMSMergeAppView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.peldeno.app220990.R;

/** Binding of fragment_multi_site. */
public final class FragmentMultiSiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AMSMergeAppView amsMergeApp;

  @NonNull
  public final AMSTitleBar titleBar;

  @NonNull
  public final TextView tvHeading;

  private FragmentMultiSiteBinding(@NonNull LinearLayout rootView,
      @NonNull AMSMergeAppView amsMergeApp, @NonNull AMSTitleBar titleBar,
      @NonNull TextView tvHeading) {
    this.rootView = rootView;
    this.amsMergeApp = amsMergeApp;
    this.titleBar = titleBar;
    this.tvHeading = tvHeading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps the parent's layout parameters either
    // way. It also means a null parent is only allowed when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_multi_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiSiteBinding bind(@NonNull View rootView) {
    // Lookups run in the order merge view, title bar, heading. For example, if title_bar is
    // absent, tv_heading is never searched and the message names title_bar.
    int id = R.id.ams_merge_app;
    AMSMergeAppView amsMergeApp = ViewBindings.findChildViewById(rootView, id);
    if (amsMergeApp != null) {
      id = R.id.title_bar;
      AMSTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar != null) {
        id = R.id.tv_heading;
        TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
        if (tvHeading != null) {
          // The root must be a LinearLayout for this cast to succeed.
          return new FragmentMultiSiteBinding((LinearLayout) rootView, amsMergeApp, titleBar, tvHeading);
        }
      }
    }
    // getResourceName turns the numeric id into its "package:type/name" text, so the exception
    // shows a readable view name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
