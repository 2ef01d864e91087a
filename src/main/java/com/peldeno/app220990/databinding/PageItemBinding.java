/*
 * Holds typed references to a page item's container, its name text and a separator view; the
 * public constructor stores them as passed.
 */
package com.peldeno.app220990.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of layout_item_page (PagesAdapter looks its views up and builds it). */
public final class PageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPageItem;

  @NonNull
  public final TextView tvPageName;

  /**
   * Typed as a plain View, so only generic View calls such as setVisibility are available without
   * a cast.
   */
  @NonNull
  public final View viewSeperator;

  public PageItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llPageItem,
      @NonNull TextView tvPageName, @NonNull View viewSeperator) {
    this.rootView = rootView;
    this.llPageItem = llPageItem;
    this.tvPageName = tvPageName;
    this.viewSeperator = viewSeperator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
