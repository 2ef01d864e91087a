package com.peldeno.app220990.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.peldeno.app220990.R;

/** Binding of fragment_sort. */
public final class FragmentSortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final ImageView imgArrowDate;

  @NonNull
  public final ImageView imgArrowMenuOrder;

  @NonNull
  public final ImageView imgArrowPopularity;

  @NonNull
  public final ImageView imgArrowPrice;

  @NonNull
  public final ImageView imgArrowPriceDesc;

  @NonNull
  public final ImageView imgArrowRating;

  @NonNull
  public final TextView tvSortDate;

  @NonNull
  public final TextView tvSortMenuOrder;

  @NonNull
  public final TextView tvSortPopularity;

  @NonNull
  public final TextView tvSortPrice;

  @NonNull
  public final TextView tvSortPriceDesc;

  @NonNull
  public final TextView tvSortRating;

  /**
   * Public constructor taking the root plus thirteen views, stored unchanged and without null
   * checks. The six ImageView and six TextView parameters share types, so the argument order in
   * bind's final call must match this signature exactly. A swap would compile yet bind views to
   * the wrong fields.
   */
  public FragmentSortBinding(@NonNull RelativeLayout rootView, @NonNull AMSTitleBar amsTitleBar, @NonNull ImageView imgArrowDate, @NonNull ImageView imgArrowMenuOrder, @NonNull ImageView imgArrowPopularity, @NonNull ImageView imgArrowPrice, @NonNull ImageView imgArrowPriceDesc, @NonNull ImageView imgArrowRating, @NonNull TextView tvSortDate, @NonNull TextView tvSortMenuOrder, @NonNull TextView tvSortPopularity, @NonNull TextView tvSortPrice, @NonNull TextView tvSortPriceDesc, @NonNull TextView tvSortRating) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.imgArrowDate = imgArrowDate;
    this.imgArrowMenuOrder = imgArrowMenuOrder;
    this.imgArrowPopularity = imgArrowPopularity;
    this.imgArrowPrice = imgArrowPrice;
    this.imgArrowPriceDesc = imgArrowPriceDesc;
    this.imgArrowRating = imgArrowRating;
    this.tvSortDate = tvSortDate;
    this.tvSortMenuOrder = tvSortMenuOrder;
    this.tvSortPopularity = tvSortPopularity;
    this.tvSortPrice = tvSortPrice;
    this.tvSortPriceDesc = tvSortPriceDesc;
    this.tvSortRating = tvSortRating;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so layout parameters come from parent; attaching happens in the
    // next step, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSortBinding bind(@NonNull View rootView) {
    // Lookups run in this order: title bar, the six img_arrow views, then the six tv_sort views.
    // id is reassigned before each one, so a failure leaves id pointing at the view that was
    // absent. For example, with every view present except tv_sort_popularity, the first eight
    // lookups succeed, tv_sort_price through tv_sort_rating are never searched, and the message
    // names tv_sort_popularity.
    int id = R.id.ams_title_bar;
    // findChildViewById searches the root's descendants, not the root itself, and yields null when
    // nothing with that id exists under it.
    AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
    if (amsTitleBar != null) {
      id = R.id.img_arrow_date;
      ImageView imgArrowDate = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowDate != null) {
        id = R.id.img_arrow_menu_order;
        ImageView imgArrowMenuOrder = ViewBindings.findChildViewById(rootView, id);
        if (imgArrowMenuOrder != null) {
          id = R.id.img_arrow_popularity;
          ImageView imgArrowPopularity = ViewBindings.findChildViewById(rootView, id);
          if (imgArrowPopularity != null) {
            id = R.id.img_arrow_price;
            ImageView imgArrowPrice = ViewBindings.findChildViewById(rootView, id);
            if (imgArrowPrice != null) {
              id = R.id.img_arrow_price_desc;
              ImageView imgArrowPriceDesc = ViewBindings.findChildViewById(rootView, id);
              if (imgArrowPriceDesc != null) {
                id = R.id.img_arrow_rating;
                ImageView imgArrowRating = ViewBindings.findChildViewById(rootView, id);
                if (imgArrowRating != null) {
                  id = R.id.tv_sort_date;
                  TextView tvSortDate = ViewBindings.findChildViewById(rootView, id);
                  if (tvSortDate != null) {
                    id = R.id.tv_sort_menu_order;
                    TextView tvSortMenuOrder = ViewBindings.findChildViewById(rootView, id);
                    if (tvSortMenuOrder != null) {
                      id = R.id.tv_sort_popularity;
                      TextView tvSortPopularity = ViewBindings.findChildViewById(rootView, id);
                      if (tvSortPopularity != null) {
                        id = R.id.tv_sort_price;
                        TextView tvSortPrice = ViewBindings.findChildViewById(rootView, id);
                        if (tvSortPrice != null) {
                          id = R.id.tv_sort_price_desc;
                          TextView tvSortPriceDesc = ViewBindings.findChildViewById(rootView, id);
                          if (tvSortPriceDesc != null) {
                            id = R.id.tv_sort_rating;
                            TextView tvSortRating = ViewBindings.findChildViewById(rootView, id);
                            if (tvSortRating != null) {
                              // Reached only at the innermost level, after all thirteen lookups
                              // returned views. The cast requires a RelativeLayout root.
                              return new FragmentSortBinding((RelativeLayout) rootView, amsTitleBar, imgArrowDate, imgArrowMenuOrder, imgArrowPopularity, imgArrowPrice, imgArrowPriceDesc, imgArrowRating, tvSortDate, tvSortMenuOrder, tvSortPopularity, tvSortPrice, tvSortPriceDesc, tvSortRating);
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Converts the failing id into its resource name. The exception is a NullPointerException
    // carrying that name, so callers see which required view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
