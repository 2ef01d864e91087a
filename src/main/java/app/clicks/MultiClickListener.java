/*
 * Dispatches a click to one of four actions chosen by kind, which the constructor sets. Kind 0
 * logs a category item and forwards it to its holder's callback. Kind 1 cancels an applied coupon
 * through its adapter. Kind 2 passes a tapped image position and list to a callback. Any other
 * kind moves a product gallery to the tapped image. The source and target fields are untyped, and
 * each branch casts them to what it expects.
 */
package app.clicks;

import android.util.Log;
import android.view.View;

import app.ui.adapters.AppliedCouponsAdapter;
import app.ui.adapters.ProductPhotoAdapter;
import app.ui.ProductGalleryFragment;

import com.appmysite.baselibrary.custompages.CategoryChild;

import com.peldeno.app220990.network.models.cart.CouponsAppliedProduct;

import com.peldeno.app220990.databinding.GalleryBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * Click listener shared by several screens; {@code kind} selects the action that runs.
 */
public final class MultiClickListener implements View.OnClickListener {

    /**
     * Meaning depends on kind: item, adapter, callback or gallery fragment for kinds 0, 1, 2 and
     * others respectively.
     */
    public final Object source;
    public final Object target;
    public final int position;
    public final int kind;

    /**
     * Sets kind 0, with the category item as source and the holder as target.
     */
    public MultiClickListener(int position, CategoryChild item, ItemViewHolder holder) {
        this.kind = 0;
        this.position = position;
        this.source = item;
        this.target = holder;
    }


    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                CategoryChild item = (CategoryChild) this.source;
                ItemViewHolder holder = (ItemViewHolder) this.target;

                // Exceptions from the log message or the callback are caught and printed instead
                // of propagating.
                try {
                    String message = "Inside  CLicked" + this.position + "----" + item + "-----" + item.getName();
                    Log.i("Base Library", message);
                    ItemClickCallback callback = holder.callback;
                    if (callback != null) {
                        callback.onItemClick(item);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                AppliedCouponsAdapter adapter = (AppliedCouponsAdapter) this.source;
                CouponsAppliedProduct.CouponProperties coupon = (CouponsAppliedProduct.CouponProperties) this.target;

                String code = coupon.getCode();
                // The coupon's code and the row position go to the adapter's cancel callback,
                // which is invoked without a null check.
                adapter.onCouponCancel.invoke(code, this.position);

                return;
            case 2:
                Function2 onImageClicked = (Function2) this.source;
                ArrayList list = (ArrayList) this.target;
                // Passes the tapped position followed by the whole list, not just the single
                // entry.
                onImageClicked.invoke(this.position, list);

                return;
            default:
                ProductGalleryFragment fragment = (ProductGalleryFragment) this.source;
                List images = (List) this.target;
                int defaultIndex = ProductGalleryFragment.DEFAULT_INDEX;
                GalleryBinding binding = (GalleryBinding) fragment.getBinding();
                // Moves the gallery pager to the tapped position, then hands the same position and
                // list to the fragment's static selectImage helper.
                binding.viewPager.setCurrentItem(this.position);

                ProductGalleryFragment.selectImage(fragment, this.position, (ArrayList) images);
                return;
        }
    }

    /**
     * The caller supplies kind. Kind 2 needs a Function2 receiver, and kinds above 2 need a
     * ProductGalleryFragment. Both branches cast the list to ArrayList, so an ArrayList must be
     * passed.
     */
    public MultiClickListener(Object receiver, int position, List list, int kind) {
        this.kind = kind;
        this.source = receiver;
        this.position = position;
        this.target = list;
    }

    /**
     * Sets kind 1, with the adapter as source and the coupon as target.
     */
    public MultiClickListener(AppliedCouponsAdapter adapter, CouponsAppliedProduct.CouponProperties item, int position) {
        this.kind = 1;
        this.source = adapter;
        this.target = item;
        this.position = position;
    }
}
