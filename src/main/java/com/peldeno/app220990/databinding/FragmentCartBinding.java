/*
 * Collects twenty-three views of a cart screen under a RelativeLayout root. They are a title bar,
 * checkout and shop-now buttons, coupon and rewards cards with their images and texts, two
 * LinearLayouts, a NestedScrollView, a RelativeLayout, two RecyclerViews and the subtotal, tax and
 * total texts. The class performs no lookups: whoever builds it supplies every view, and getRoot
 * returns the root given.
 */
package com.peldeno.app220990.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/** Binding of fragment_cart (CartFragment looks its views up and builds it). */
public final class FragmentCartBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout so getRoot can return it without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final AMSButtonView btnCheckout;

  @NonNull
  public final AMSButtonView btnShopNow;

  @NonNull
  public final CardView cvApplyCoupon;

  @NonNull
  public final CardView cvRedeemRewards;

  @NonNull
  public final ImageView ivCouponDiscount;

  @NonNull
  public final ImageView ivRewardsCancel;

  @NonNull
  public final LinearLayout llAdBottom;

  @NonNull
  public final LinearLayout llAdTop;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RelativeLayout rlEmptyCart;

  /**
   * rvCartProducts and rvRecentProducts are separate lists; as with any RecyclerView, each needs
   * its own adapter and layout manager set by the caller before it shows rows.
   */
  @NonNull
  public final RecyclerView rvCartProducts;

  @NonNull
  public final RecyclerView rvRecentProducts;

  /**
   * Tax has a heading and an amount text. Coupon and rewards each have a heading and an amount
   * too, and rewards adds a points text.
   */
  @NonNull
  public final TextView tvCartTaxAmount;

  @NonNull
  public final TextView tvCartTaxHead;

  @NonNull
  public final TextView tvCouponDiscountAmount;

  @NonNull
  public final TextView tvCouponHeading;

  @NonNull
  public final TextView tvRecentProducts;

  @NonNull
  public final TextView tvRewardPoints;

  @NonNull
  public final TextView tvRewardsAmount;

  @NonNull
  public final TextView tvRewardsHeading;

  @NonNull
  public final TextView tvSubtotalAmount;

  @NonNull
  public final TextView tvTotalAmount;

  /**
   * Takes the twenty-three views in the order the fields are declared. Many arguments share a
   * type, so swapping two TextViews still compiles and stores each one in the other's field.
   */
  public FragmentCartBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull AMSButtonView btnCheckout,
      @NonNull AMSButtonView btnShopNow,
      @NonNull CardView cvApplyCoupon,
      @NonNull CardView cvRedeemRewards,
      @NonNull ImageView ivCouponDiscount,
      @NonNull ImageView ivRewardsCancel,
      @NonNull LinearLayout llAdBottom,
      @NonNull LinearLayout llAdTop,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull RelativeLayout rlEmptyCart,
      @NonNull RecyclerView rvCartProducts,
      @NonNull RecyclerView rvRecentProducts,
      @NonNull TextView tvCartTaxAmount,
      @NonNull TextView tvCartTaxHead,
      @NonNull TextView tvCouponDiscountAmount,
      @NonNull TextView tvCouponHeading,
      @NonNull TextView tvRecentProducts,
      @NonNull TextView tvRewardPoints,
      @NonNull TextView tvRewardsAmount,
      @NonNull TextView tvRewardsHeading,
      @NonNull TextView tvSubtotalAmount,
      @NonNull TextView tvTotalAmount) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.btnCheckout = btnCheckout;
    this.btnShopNow = btnShopNow;
    this.cvApplyCoupon = cvApplyCoupon;
    this.cvRedeemRewards = cvRedeemRewards;
    this.ivCouponDiscount = ivCouponDiscount;
    this.ivRewardsCancel = ivRewardsCancel;
    this.llAdBottom = llAdBottom;
    this.llAdTop = llAdTop;
    this.nestedScrollView = nestedScrollView;
    this.rlEmptyCart = rlEmptyCart;
    this.rvCartProducts = rvCartProducts;
    this.rvRecentProducts = rvRecentProducts;
    this.tvCartTaxAmount = tvCartTaxAmount;
    this.tvCartTaxHead = tvCartTaxHead;
    this.tvCouponDiscountAmount = tvCouponDiscountAmount;
    this.tvCouponHeading = tvCouponHeading;
    this.tvRecentProducts = tvRecentProducts;
    this.tvRewardPoints = tvRewardPoints;
    this.tvRewardsAmount = tvRewardsAmount;
    this.tvRewardsHeading = tvRewardsHeading;
    this.tvSubtotalAmount = tvSubtotalAmount;
    this.tvTotalAmount = tvTotalAmount;
  }

  /**
   * Returns the RelativeLayout root stored by the constructor.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
