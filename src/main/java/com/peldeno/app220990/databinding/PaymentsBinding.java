/*
 * Holds typed references to a payments screen under a RelativeLayout root: a title bar, a
 * redirection row with its text, and a web view from the appmysite library. The public constructor
 * stores each as passed, without lookups.
 */
package com.peldeno.app220990.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.appmysite.baselibrary.webview.AMSWebView;

/** Binding of fragment_payments (PaymentsFragment looks its views up and builds it). */
public final class PaymentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar titleBar;

  @NonNull
  public final LinearLayout llRedirection;

  @NonNull
  public final TextView tvRedirection;

  @NonNull
  public final AMSWebView wvPayments;

  /**
   * Each parameter has a distinct type, so passing arguments in the wrong order fails to compile
   * rather than binding the wrong view.
   */
  public PaymentsBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSTitleBar titleBar,
      @NonNull LinearLayout llRedirection,
      @NonNull TextView tvRedirection,
      @NonNull AMSWebView wvPayments) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.llRedirection = llRedirection;
    this.tvRedirection = tvRedirection;
    this.wvPayments = wvPayments;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
