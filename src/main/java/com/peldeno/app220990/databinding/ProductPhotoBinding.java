/*
 * Holds typed references to a product photo item: an inner ConstraintLayout, the image, and a
 * ShimmerFrameLayout from the Facebook shimmer library, which draws an animated shimmer over its
 * children while shimmering runs. The public constructor stores each as passed.
 */
package com.peldeno.app220990.databinding;

import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.facebook.shimmer.ShimmerFrameLayout;

/** Binding of layout_item_product_detail_photo (ProductPhotoAdapter looks its views up and builds it). */
public final class ProductPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  /**
   * rootView and constraintLayout are both ConstraintLayout parameters, so the compiler cannot
   * catch them being swapped.
   */
  public ProductPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView productImage, @NonNull ShimmerFrameLayout shimmerViewContainer) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.productImage = productImage;
    this.shimmerViewContainer = shimmerViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
