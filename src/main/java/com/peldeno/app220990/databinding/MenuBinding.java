/*
 * Holds typed references to three side-menu views from the appmysite library and a progress bar;
 * the public constructor stores each as passed, and getRoot returns the ConstraintLayout root.
 */
package com.peldeno.app220990.databinding;

import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.sidemenu.AMSNewSliderMenu;
import com.appmysite.baselibrary.sidemenu.AMSSideMenuView;
import com.appmysite.baselibrary.sidemenu.AMSSubSideMenuView;

/** Binding of fragment_menu (SideMenuFragment looks its views up and builds it). */
public final class MenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AMSNewSliderMenu amsNewSideMenu;

  @NonNull
  public final AMSSideMenuView amsSideMenu;

  @NonNull
  public final AMSSubSideMenuView amsSideSubMenu;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The views are taken as given; nothing checks that they belong to the root passed with them.
   */
  public MenuBinding(@NonNull ConstraintLayout rootView, @NonNull AMSNewSliderMenu amsNewSideMenu,
      @NonNull AMSSideMenuView amsSideMenu, @NonNull AMSSubSideMenuView amsSideSubMenu,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsNewSideMenu = amsNewSideMenu;
    this.amsSideMenu = amsSideMenu;
    this.amsSideSubMenu = amsSideSubMenu;
    this.progressBar = progressBar;
  }

  /**
   * Returns the same root object the constructor received, the only access to the private
   * rootView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
