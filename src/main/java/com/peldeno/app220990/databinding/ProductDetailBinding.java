/*
 * Holds typed references to the product detail screen under a FrameLayout root: a title bar, a
 * button, image views, many linear layouts, a nested scroll view, a post list view, two rating
 * bars, three recyclers, a tab layout, texts and one EditText, plain views, a ViewPager2, three
 * WebViews and a nested BottomViewBinding. It does no lookups; the public constructor takes all
 * forty-six arguments by position and stores each as passed, and getRoot returns the root.
 */
package com.peldeno.app220990.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.appmysite.baselibrary.button.AMSButtonView;
import com.appmysite.baselibrary.custompost.AMSPostListView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.tabs.TabLayout;

/** Binding of fragment_product_details (ProductDetailFragment looks its views up and builds it). */
public final class ProductDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  /**
   * A whole binding object, not a view, so its views are reached through its own fields rather
   * than directly from this class.
   */
  @NonNull
  public final BottomViewBinding bottomView;

  @NonNull
  public final AMSButtonView btnAddCart;

  /**
   * Typed LinearLayout despite the cl prefix, as is clSku below; a cast of either to
   * ConstraintLayout would throw ClassCastException.
   */
  @NonNull
  public final LinearLayout clSeeAllReviews;

  @NonNull
  public final LinearLayout clSku;

  /**
   * ivAddQuantity and ivSubtractQuantity are plain ImageViews; nothing here attaches listeners, so
   * any click behaviour comes from the code holding this binding.
   */
  @NonNull
  public final ImageView ivAddQuantity;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCart;

  @NonNull
  public final ImageView ivSubtractQuantity;

  /**
   * llAdBottom and llAdTop are distinct LinearLayout fields; the constructor takes them in that
   * order, bottom first.
   */
  @NonNull
  public final LinearLayout llAdBottom;

  @NonNull
  public final LinearLayout llAdTop;

  @NonNull
  public final LinearLayout llAdditionalInfo;

  @NonNull
  public final LinearLayout llAdditionalInfoContainer;

  @NonNull
  public final LinearLayout llCartCount;

  @NonNull
  public final LinearLayout llRelatedProducts;

  @NonNull
  public final LinearLayout llReviews;

  @NonNull
  public final LinearLayout llRewards;

  @NonNull
  public final LinearLayout llWriteReview;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Typed as the appmysite AMSPostListView class itself, so its own API is available without a
   * cast.
   */
  @NonNull
  public final AMSPostListView productsView;

  /**
   * Two separate RatingBars; rbProduct comes before rbProductRating in the constructor, and
   * because they share a type, swapping them there compiles silently.
   */
  @NonNull
  public final RatingBar rbProduct;

  @NonNull
  public final RatingBar rbProductRating;

  /**
   * The three recyclers share one type and sit next to each other in the constructor, in the order
   * related products, reviews, variations.
   */
  @NonNull
  public final RecyclerView rvRelatedProducts;

  @NonNull
  public final RecyclerView rvReviews;

  @NonNull
  public final RecyclerView rvVariations;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvNewPrice;

  @NonNull
  public final TextView tvOldPrice;

  /**
   * An EditText despite the tv prefix, so the editable-text API, where getText returns an
   * Editable, is available.
   */
  @NonNull
  public final EditText tvProductQuantity;

  @NonNull
  public final TextView tvProductTitle;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvReviewCount;

  @NonNull
  public final TextView tvReviews;

  @NonNull
  public final TextView tvRewards;

  @NonNull
  public final TextView tvSkuValue;

  @NonNull
  public final TextView tvTotalRating;

  /**
   * The view-prefixed fields are typed as plain View, except viewPager, which is a ViewPager2.
   */
  @NonNull
  public final View viewAdditionalInfo;

  @NonNull
  public final View viewLongDescription;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View viewRelatedProducts;

  @NonNull
  public final View viewReviews;

  @NonNull
  public final View viewVariableDescription;

  /**
   * Three WebViews in long, short, variable order; all are android.webkit.WebView, not the
   * appmysite web view.
   */
  @NonNull
  public final WebView webLongDescription;

  @NonNull
  public final WebView webShortDescription;

  @NonNull
  public final WebView webVariableDescription;

  /**
   * Takes forty-six arguments by position, eleven of them LinearLayouts and nine TextViews, so an
   * argument placed in another slot of the same type compiles and binds the wrong view.
   */
  public ProductDetailBinding(@NonNull FrameLayout rootView,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull BottomViewBinding bottomView,
      @NonNull AMSButtonView btnAddCart,
      @NonNull LinearLayout clSeeAllReviews,
      @NonNull LinearLayout clSku,
      @NonNull ImageView ivAddQuantity,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivCart,
      @NonNull ImageView ivSubtractQuantity,
      @NonNull LinearLayout llAdBottom,
      @NonNull LinearLayout llAdTop,
      @NonNull LinearLayout llAdditionalInfo,
      @NonNull LinearLayout llAdditionalInfoContainer,
      @NonNull LinearLayout llCartCount,
      @NonNull LinearLayout llRelatedProducts,
      @NonNull LinearLayout llReviews,
      @NonNull LinearLayout llRewards,
      @NonNull LinearLayout llWriteReview,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull AMSPostListView productsView,
      @NonNull RatingBar rbProduct,
      @NonNull RatingBar rbProductRating,
      @NonNull RecyclerView rvRelatedProducts,
      @NonNull RecyclerView rvReviews,
      @NonNull RecyclerView rvVariations,
      @NonNull TabLayout tabLayout,
      @NonNull TextView tvNewPrice,
      @NonNull TextView tvOldPrice,
      @NonNull EditText tvProductQuantity,
      @NonNull TextView tvProductTitle,
      @NonNull TextView tvQuantity,
      @NonNull TextView tvReviewCount,
      @NonNull TextView tvReviews,
      @NonNull TextView tvRewards,
      @NonNull TextView tvSkuValue,
      @NonNull TextView tvTotalRating,
      @NonNull View viewAdditionalInfo,
      @NonNull View viewLongDescription,
      @NonNull ViewPager2 viewPager,
      @NonNull View viewRelatedProducts,
      @NonNull View viewReviews,
      @NonNull View viewVariableDescription,
      @NonNull WebView webLongDescription,
      @NonNull WebView webShortDescription,
      @NonNull WebView webVariableDescription) {
    // Plain assignments with no checks; a null passed despite @NonNull is stored and fails only
    // when used.
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.bottomView = bottomView;
    this.btnAddCart = btnAddCart;
    this.clSeeAllReviews = clSeeAllReviews;
    this.clSku = clSku;
    this.ivAddQuantity = ivAddQuantity;
    this.ivBack = ivBack;
    this.ivCart = ivCart;
    this.ivSubtractQuantity = ivSubtractQuantity;
    this.llAdBottom = llAdBottom;
    this.llAdTop = llAdTop;
    this.llAdditionalInfo = llAdditionalInfo;
    this.llAdditionalInfoContainer = llAdditionalInfoContainer;
    this.llCartCount = llCartCount;
    this.llRelatedProducts = llRelatedProducts;
    this.llReviews = llReviews;
    this.llRewards = llRewards;
    this.llWriteReview = llWriteReview;
    this.nestedScrollView = nestedScrollView;
    this.productsView = productsView;
    this.rbProduct = rbProduct;
    this.rbProductRating = rbProductRating;
    this.rvRelatedProducts = rvRelatedProducts;
    this.rvReviews = rvReviews;
    this.rvVariations = rvVariations;
    this.tabLayout = tabLayout;
    this.tvNewPrice = tvNewPrice;
    this.tvOldPrice = tvOldPrice;
    this.tvProductQuantity = tvProductQuantity;
    this.tvProductTitle = tvProductTitle;
    this.tvQuantity = tvQuantity;
    this.tvReviewCount = tvReviewCount;
    this.tvReviews = tvReviews;
    this.tvRewards = tvRewards;
    this.tvSkuValue = tvSkuValue;
    this.tvTotalRating = tvTotalRating;
    this.viewAdditionalInfo = viewAdditionalInfo;
    this.viewLongDescription = viewLongDescription;
    this.viewPager = viewPager;
    this.viewRelatedProducts = viewRelatedProducts;
    this.viewReviews = viewReviews;
    this.viewVariableDescription = viewVariableDescription;
    this.webLongDescription = webLongDescription;
    this.webShortDescription = webShortDescription;
    this.webVariableDescription = webVariableDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
