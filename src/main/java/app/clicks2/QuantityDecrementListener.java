/*
 * Handles two kinds of click. Kind 0 lowers the quantity shown in a cart row by one and reports it
 * to the adapter's QuantityChangeHandler, collapsing the row back to its add button at zero. Any
 * other kind opens the AdditionalFieldsFragment date picker, bound through an EditTextBinder to a
 * text field and a callback.
 */
package app.clicks2;

import android.view.View;

import com.appmysite.baselibrary.custompost.ProductItem;

import com.google.android.material.textfield.TextInputEditText;

import app.ui.AdditionalFieldsFragment;
import app.ui.EditTextBinder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

// Decrements a cart quantity, or opens a date picker; kind selects which one.
public final class QuantityDecrementListener implements View.OnClickListener {
    public final int kind;
    public final Object holder;
    public final Object owner;
    public final Object item;

    public QuantityDecrementListener(Object holder, Object owner, Object item, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object item = this.item;
        Object owner = this.owner;
        Object holder = this.holder;
        switch (kind) {
            case 0:
                CartAdapter.CartViewHolder cartViewHolder = (CartAdapter.CartViewHolder) holder;
                CartAdapter cartAdapter = (CartAdapter) owner;
                ProductItem productItem = (ProductItem) item;
                Intrinsics.checkNotNullParameter(cartViewHolder, "$holder");
                Intrinsics.checkNotNullParameter(cartAdapter, "this$0");
                Intrinsics.checkNotNullParameter(productItem, "$item");
                // The count is read back from quantityText, so that text must hold an integer or
                // parseInt throws NumberFormatException. For example, "3" gives 2.
                int newQuantity = Integer.parseInt(cartViewHolder.quantityText.getText().toString()) - 1;
                QuantityChangeHandler quantityChangeHandler = cartAdapter.quantityChangeHandler;
                // Above zero, for example 3 to 2, the handler hears of the new count before the
                // text changes to "2".
                if (newQuantity > 0) {
                    quantityChangeHandler.onQuantityChanged(productItem, Boolean.TRUE, Integer.valueOf(newQuantity));
                    cartViewHolder.quantityText.setText(String.valueOf(newQuantity));
                    return;
                } else if (newQuantity == 0) {
                    cartViewHolder.quantityText.setVisibility(8);
                    cartViewHolder.addToCartButton.setVisibility(0);
                    cartViewHolder.incrementButton.setVisibility(8);
                    cartViewHolder.decrementButton.setVisibility(8);
                    quantityChangeHandler.onQuantityChanged(productItem, Boolean.TRUE, Integer.valueOf(newQuantity));
                    return;
                } else {
                    return;
                }
            default:
                AdditionalFieldsFragment additionalFieldsFragment = (AdditionalFieldsFragment) holder;
                TextInputEditText textInputEditText = (TextInputEditText) owner;
                Function1 function1 = (Function1) item;
                int defaultFlag = AdditionalFieldsFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(additionalFieldsFragment, "this$0");
                Intrinsics.checkNotNullParameter(function1, "$onDataInput");
                additionalFieldsFragment.showDatePicker(new EditTextBinder(textInputEditText, function1));
                return;
        }
    }
}
