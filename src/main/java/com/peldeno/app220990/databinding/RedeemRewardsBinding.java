/*
 * Holds typed references to a rewards redemption screen under a RelativeLayout root: a title bar,
 * a redeem button, a coupon text input, a status icon and text, a progress bar, and texts for
 * minimum and reward points. The public constructor stores each view as passed, without lookups or
 * checks.
 */
package com.peldeno.app220990.databinding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.textfield.TextInputEditText;

/** Binding of fragment_rewards (RedeemRewardsFragment looks its views up and builds it). */
public final class RedeemRewardsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final AMSButtonView btnRedeemRewards;

  /**
   * A Material TextInputEditText, so its text is read through getText like any EditText.
   */
  @NonNull
  public final TextInputEditText etCoupon;

  @NonNull
  public final ImageView ivCouponStatus;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCouponStatus;

  @NonNull
  public final TextView tvMinimumPoints;

  @NonNull
  public final TextView tvRewardPoints;

  /**
   * The three TextView parameters come last, in coupon status, minimum points, reward points
   * order; the compiler does not check same-typed slots, so call sites must keep this order.
   */
  public RedeemRewardsBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull AMSButtonView btnRedeemRewards,
      @NonNull TextInputEditText etCoupon,
      @NonNull ImageView ivCouponStatus,
      @NonNull ProgressBar progressBar,
      @NonNull TextView tvCouponStatus,
      @NonNull TextView tvMinimumPoints,
      @NonNull TextView tvRewardPoints) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.btnRedeemRewards = btnRedeemRewards;
    this.etCoupon = etCoupon;
    this.ivCouponStatus = ivCouponStatus;
    this.progressBar = progressBar;
    this.tvCouponStatus = tvCouponStatus;
    this.tvMinimumPoints = tvMinimumPoints;
    this.tvRewardPoints = tvRewardPoints;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
