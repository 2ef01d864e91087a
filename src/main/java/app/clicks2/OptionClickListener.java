/*
 * Handles four kinds of click, and each branch reads holder, parent and item as the types it casts
 * them to. Kind 0 switches a cart row from its add button to the quantity controls, starting at 1.
 * Kind 1 toggles a filter value in a FilterDetailAdapter, and kind 2 opens a date picker bound to
 * a text field. Any other kind joins the chosen options of a multiple-choice dialog into text and
 * closes the dialog. Each branch reports its result through a callback held by the adapter or
 * passed in.
 */
package app.clicks2;

import kotlin.collections.CollectionsKt;

import android.app.AlertDialog;
import android.view.View;

import com.appmysite.baselibrary.custompost.ProductItem;

import com.google.android.material.textfield.TextInputEditText;
import com.peldeno.app220990.network.models.checkoutFields.MultipleOptionData;
import com.peldeno.app220990.network.models.filterSort.Values;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapters.FilterDetailAdapter;

import app.ui.CheckoutFieldsFragment;
import app.ui.OptionNameMapper;
import app.ui.TextInputSyncListener;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

// One click listener shared by several call sites; kind selects which one.
public final class OptionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object holder;
    public final Object parent;
    public final Object item;

    public OptionClickListener(Object holder, Object parent, Object item, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object item = this.item;
        Object parent = this.parent;
        Object holder = this.holder;
        switch (kind) {
            case 0:
                CartAdapter.CartViewHolder cartViewHolder = (CartAdapter.CartViewHolder) holder;
                CartAdapter cartAdapter = (CartAdapter) parent;
                ProductItem productItem = (ProductItem) item;
                Intrinsics.checkNotNullParameter(cartViewHolder, "$holder");
                Intrinsics.checkNotNullParameter(cartAdapter, "this$0");
                Intrinsics.checkNotNullParameter(productItem, "$item");
                // 8 and 0 are View.GONE and View.VISIBLE, so the add button hides while the count
                // and the plus and minus buttons appear. The count starts at "1" to match the
                // quantity of 1 sent to the handler below.
                cartViewHolder.addToCartButton.setVisibility(8);
                cartViewHolder.quantityText.setVisibility(0);
                cartViewHolder.quantityText.setText("1");
                cartViewHolder.incrementButton.setVisibility(0);
                cartViewHolder.decrementButton.setVisibility(0);
                cartAdapter.quantityChangeHandler.onQuantityChanged(productItem, Boolean.TRUE, 1);
                return;
            case 1:
                FilterDetailAdapter.FilterDetailViewHolder filterDetailViewHolder = (FilterDetailAdapter.FilterDetailViewHolder) holder;
                FilterDetailAdapter filterDetailAdapter = (FilterDetailAdapter) parent;
                Values values = (Values) item;
                Intrinsics.checkNotNullParameter(filterDetailViewHolder, "$holder");
                Intrinsics.checkNotNullParameter(filterDetailAdapter, "this$0");
                Intrinsics.checkNotNullParameter(values, "$item");
                List<Integer> selectedIds = filterDetailAdapter.selectedIds;
                // checked is true when the value's term id is not yet selected. For example, with
                // selectedIds [5, 9], id 9 gives false and is deselected below, while id 3 gives
                // true and is selected.
                boolean checked = (selectedIds == null || selectedIds.isEmpty()) || !selectedIds.contains(values.getTerm_id());
                filterDetailViewHolder.radioButton.setChecked(checked);
                if (!(selectedIds == null || selectedIds.isEmpty()) && selectedIds.contains(values.getTerm_id())) {
                    // Wrapping the id in Integer.valueOf makes List.remove drop the element equal
                    // to the id, not the element at that index.
                    selectedIds.remove(Integer.valueOf(values.getTerm_id()));
                    filterDetailAdapter.onValueChecked.invoke(values, Boolean.FALSE);
                    values.setSelected(false);
                    return;
                }
                // This path does not add the id to selectedIds, so the selection is recorded here
                // through onValueChecked and setSelected.
                filterDetailAdapter.onValueChecked.invoke(values, Boolean.TRUE);
                values.setSelected(true);
                return;
            case 2:
                CheckoutFieldsFragment checkoutFieldsFragment = (CheckoutFieldsFragment) holder;
                TextInputEditText textInputEditText = (TextInputEditText) parent;
                Function1 onDateInput = (Function1) item;
                int dateIndex = CheckoutFieldsFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(checkoutFieldsFragment, "this$0");
                Intrinsics.checkNotNullParameter(onDateInput, "$onDataInput");
                // The picker receives a TextInputSyncListener built from the field and the
                // callback, not the callback directly.
                checkoutFieldsFragment.showDatePicker(new TextInputSyncListener(textInputEditText, onDateInput));
                return;
            default:
                ArrayList options = (ArrayList) holder;
                Function1 onDataInput = (Function1) parent;
                AlertDialog alertDialog = (AlertDialog) item;
                int optionsIndex = CheckoutFieldsFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(options, "$array");
                Intrinsics.checkNotNullParameter(onDataInput, "$onDataInput");
                ArrayList selectedOptions = new ArrayList();
                // Every element must be a MultipleOptionData or the cast throws, and kept options
                // stay in list order.
                for (Object next : options) {
                    if (((MultipleOptionData) next).isSelected()) {
                        selectedOptions.add(next);
                    }
                }
                // A limit of -1 means no truncation, so "..." is never appended. Each kept option
                // becomes text through OptionNameMapper, and the texts are joined with ", ", so
                // two selected options give two texts separated by ", " and none gives an empty
                // string.
                onDataInput.invoke(CollectionsKt.joinToString(selectedOptions, ", ", "", "", -1, "...", OptionNameMapper.INSTANCE));
                // The dialog is dismissed only after the callback has received the text.
                alertDialog.dismiss();
                return;
        }
    }
}
