/*
 * Groups the views of a bottom panel (a button, a close image, a message text and three
 * ConstraintLayouts) into final fields, so code that owns the panel can reach each one by name.
 * Nothing here looks views up: the caller finds them and hands them to the constructor.
 */
package com.peldeno.app220990.databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.button.AMSButtonView;

/** Binding of layout_bottom_view, the "view cart" panel of the product screen (built by ProductDetailFragment). */
public final class BottomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AMSButtonView btnContinue;

  @NonNull
  public final ConstraintLayout clImage;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final TextView tvMessage;

  public BottomViewBinding(@NonNull ConstraintLayout rootView, @NonNull AMSButtonView btnContinue,
      @NonNull ConstraintLayout clImage, @NonNull ConstraintLayout clMain, @NonNull ImageView ivClose,
      @NonNull ConstraintLayout clBottom, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.clImage = clImage;
    this.clMain = clMain;
    this.ivClose = ivClose;
    this.clBottom = clBottom;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
