/*
 * Pairs a FrameLayout root with the web view it contains. The holder has only a public constructor
 * and getRoot, with no inflate or bind, so whoever creates it must supply both views.
 */
package com.peldeno.app220990.databinding;

import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.webview.AMSSimpleWebView;

/** Binding of fragment_simple_web_view (WebViewFragment looks its view up and builds it). */
public final class FragmentSimpleWebViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSSimpleWebView simpleWebview;

  public FragmentSimpleWebViewBinding(@NonNull FrameLayout rootView,
      @NonNull AMSSimpleWebView simpleWebview) {
    this.rootView = rootView;
    this.simpleWebview = simpleWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
