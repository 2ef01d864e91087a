/*
 * Groups a FrameLayout root with its title bar, a CardView, a RecyclerView, a TabLayout and a
 * ViewPager2. The holder offers no inflate or bind, only a public constructor and getRoot, so the
 * creator must find the views and pass them in.
 */
package com.peldeno.app220990.databinding;

import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.tabs.TabLayout;

/** Binding of fragment_gallery (ProductGalleryFragment looks its views up and builds it). */
public final class GalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSTitleBar titleBar;

  @NonNull
  public final CardView cvCancel;

  @NonNull
  public final RecyclerView rvAllProductImages;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public GalleryBinding(@NonNull FrameLayout rootView, @NonNull AMSTitleBar titleBar,
      @NonNull CardView cvCancel, @NonNull RecyclerView rvAllProductImages,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.cvCancel = cvCancel;
    this.rvAllProductImages = rvAllProductImages;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
