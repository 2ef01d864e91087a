/*
 * Inflates and binds the product category item layout: inflate creates the view tree, bind finds
 * five required children by ID, and the constructor stores them. The lookups run in a fixed nested
 * order and stop at the first absent view, which ends in a NullPointerException naming that view's
 * resource. The root is cast to ConstraintLayout and stored twice, as the private root and as the
 * public container field.
 */
package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appmysite.baselibrary.composeview.AmsComposeView;
import com.google.android.material.card.MaterialCardView;
import com.peldeno.app220990.R;

/** Binding of layout_item_product_categories. */
public final class LayoutItemProductCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AmsComposeView acvCategoryBg;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialCardView cvImage;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final TextView tvCategory1;

  @NonNull
  public final TextView tvCategory2;

  public LayoutItemProductCategoriesBinding(@NonNull ConstraintLayout rootView, @NonNull AmsComposeView acvCategoryBg, @NonNull ConstraintLayout container, @NonNull MaterialCardView cvImage, @NonNull ImageView ivProduct, @NonNull TextView tvCategory1, @NonNull TextView tvCategory2) {
    this.rootView = rootView;
    this.acvCategoryBg = acvCategoryBg;
    this.container = container;
    this.cvImage = cvImage;
    this.ivProduct = ivProduct;
    this.tvCategory1 = tvCategory1;
    this.tvCategory2 = tvCategory2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemProductCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the layout's own root rather than the parent;
    // parent is still passed so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.layout_item_product_categories, parent, false);
    // When true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemProductCategoriesBinding bind(@NonNull View rootView) {
    // id always holds the ID being checked, so when a check fails it still names the missing view
    // for the message below.
    int id = R.id.acv_category_bg;
    AmsComposeView acvCategoryBg = ViewBindings.findChildViewById(rootView, id);
    if (acvCategoryBg != null) {
      id = R.id.cv_image;
      MaterialCardView cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage != null) {
        id = R.id.iv_product;
        ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
        if (ivProduct != null) {
          id = R.id.tv_category1;
          TextView tvCategory1 = ViewBindings.findChildViewById(rootView, id);
          if (tvCategory1 != null) {
            id = R.id.tv_category2;
            TextView tvCategory2 = ViewBindings.findChildViewById(rootView, id);
            if (tvCategory2 != null) {
              // Throws ClassCastException if the layout root is not a ConstraintLayout.
              return new LayoutItemProductCategoriesBinding((ConstraintLayout) rootView, acvCategoryBg, (ConstraintLayout) rootView, cvImage, ivProduct, tvCategory1, tvCategory2);
            }
          }
        }
      }
    }
    // Example: if cv_image is absent, the message reads Missing required view with ID: followed by
    // a name such as com.peldeno.app220990:id/cv_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
