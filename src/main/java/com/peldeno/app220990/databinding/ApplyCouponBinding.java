/*
 * Holds the coupon screen's views in final, non-null fields that the constructor assigns once;
 * getRoot returns the RelativeLayout that contains them.
 */
package com.peldeno.app220990.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.textfield.TextInputEditText;

/** Binding of fragment_apply_coupon (ApplyCouponFragment looks its views up and builds it). */
public final class ApplyCouponBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final AMSButtonView btnApplyCoupon;

  @NonNull
  public final TextInputEditText etCoupon;

  @NonNull
  public final ImageView ivCouponStatus;

  @NonNull
  public final RecyclerView rvCoupons;

  @NonNull
  public final TextView tvCouponStatus;

  public ApplyCouponBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull AMSButtonView btnApplyCoupon,
      @NonNull TextInputEditText etCoupon,
      @NonNull ImageView ivCouponStatus,
      @NonNull RecyclerView rvCoupons,
      @NonNull TextView tvCouponStatus) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.btnApplyCoupon = btnApplyCoupon;
    this.etCoupon = etCoupon;
    this.ivCouponStatus = ivCouponStatus;
    this.rvCoupons = rvCoupons;
    this.tvCouponStatus = tvCouponStatus;
  }

  /**
   * Narrows ViewBinding's View return to RelativeLayout, so callers get the concrete type without
   * a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
