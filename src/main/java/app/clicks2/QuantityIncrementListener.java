/*
 * Handles two kinds of click. Kind 0 raises the quantity shown in a cart row by one, up to the
 * item's maxQuantity, and reports it to the adapter's QuantityChangeHandler. Any other kind
 * collects the selected options of a multiple-choice list, hands them to a callback as one string
 * and dismisses the dialog.
 */
package app.clicks2;

import kotlin.collections.CollectionsKt;

import android.app.AlertDialog;
import android.view.View;

import com.appmysite.baselibrary.custompost.ProductItem;
import android.view.animation.AnimationUtils;

import com.peldeno.app220990.R;
import com.peldeno.app220990.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;

import app.ui.AdditionalFieldsFragment;
import app.ui.SiteNameSelector;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

// Increments a cart quantity, or collects the selected options of a dialog; kind selects which one.
public final class QuantityIncrementListener implements View.OnClickListener {
    public final int kind;
    public final Object holder;
    public final Object item;
    public final Object owner;

    /**
     * The argument order is holder, item, owner, unlike QuantityDecrementListener's holder, owner,
     * item. Kind 0 expects a CartViewHolder, a ProductItem and a CartAdapter in that order.
     */
    public QuantityIncrementListener(Object holder, Object item, Object owner, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.item = item;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object owner = this.owner;
        Object item = this.item;
        Object holder = this.holder;
        switch (kind) {
            case 0:
                CartAdapter.CartViewHolder cartViewHolder = (CartAdapter.CartViewHolder) holder;
                ProductItem productItem = (ProductItem) item;
                CartAdapter cartAdapter = (CartAdapter) owner;
                Intrinsics.checkNotNullParameter(cartViewHolder, "$holder");
                Intrinsics.checkNotNullParameter(productItem, "$item");
                Intrinsics.checkNotNullParameter(cartAdapter, "this$0");
                int newQuantity = Integer.parseInt(cartViewHolder.quantityText.getText().toString()) + 1;
                // maxQuantity is inclusive. With a max of 4, text "3" becomes 4 and is accepted,
                // while "4" gives 5, so the quantity container plays error_animation and nothing
                // is reported or changed.
                if (newQuantity > productItem.maxQuantity) {
                    cartViewHolder.quantityContainer.startAnimation(AnimationUtils.loadAnimation(cartAdapter.context, R.anim.error_animation));
                    return;
                }
                cartAdapter.quantityChangeHandler.onQuantityChanged(productItem, Boolean.TRUE, Integer.valueOf(newQuantity));
                cartViewHolder.quantityText.setText(String.valueOf(newQuantity));
                return;
            default:
                ArrayList arrayList = (ArrayList) holder;
                Function1 function1 = (Function1) item;
                AlertDialog alertDialog = (AlertDialog) owner;
                int defaultFlag = AdditionalFieldsFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(arrayList, "$array");
                Intrinsics.checkNotNullParameter(function1, "$onDataInput");
                ArrayList selectedOptions = new ArrayList();
                for (Object next : arrayList) {
                    if (((MultipleOptionData) next).isSelected()) {
                        selectedOptions.add(next);
                    }
                }
                // The options are joined the same way as in OptionClickListener's dialog branch,
                // but each one becomes text through SiteNameSelector. No selection gives an empty
                // string, and the -1 limit leaves the list untruncated.
                function1.invoke(CollectionsKt.joinToString(selectedOptions, ", ", "", "", -1, "...", SiteNameSelector.INSTANCE));
                alertDialog.dismiss();
                return;
        }
    }
}
