/*
 * Holds a consent view, a background image and a RelativeLayout under a FrameLayout root. The
 * caller looks the views up, and the constructor stores them unchanged with no null checks.
 */
package com.peldeno.app220990.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.consentview.AMSConsentView;

/** Binding of fragment_consent (ConsentFragment looks its views up and builds it). */
public final class ConsentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSConsentView consentView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final RelativeLayout rlBackgroundOpacity;

  public ConsentBinding(@NonNull FrameLayout rootView, @NonNull AMSConsentView consentView,
      @NonNull ImageView ivBackground, @NonNull RelativeLayout rlBackgroundOpacity) {
    this.rootView = rootView;
    this.consentView = consentView;
    this.ivBackground = ivBackground;
    this.rlBackgroundOpacity = rlBackgroundOpacity;
  }

  /**
   * Narrows ViewBinding's return type to FrameLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
