/*
 * Holds the login screen's root, login view and progress bar, set once by the public constructor;
 * the class inflates and looks up nothing itself.
 */
package com.peldeno.app220990.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.login.AMSLoginView;

/** Binding of fragment_login (LoginFragment looks its views up and builds it). */
public final class VerifyUserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSLoginView loginView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * All three fields are final, so different views need a new binding.
   */
  public VerifyUserBinding(@NonNull FrameLayout rootView, @NonNull AMSLoginView loginView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loginView = loginView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
