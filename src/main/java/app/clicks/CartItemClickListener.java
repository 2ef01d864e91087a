/*
 * Handles two kinds of click, fixed by which constructor is used. Kind 0 logs a category item and
 * forwards it to its holder's callback. Kind 1 reports a cart item's quantity change to the cart
 * holder's listener. The generic source and target fields change meaning with kind.
 */
package app.clicks;

import android.util.Log;
import android.view.View;

import app.ui.adapters.CartItemHolder;

import com.appmysite.baselibrary.custompages.CategoryChild;

import com.peldeno.app220990.network.models.cart.CartProductItem;

public final class CartItemClickListener implements View.OnClickListener {

    public final int kind;
    public final Object source;
    public final Object target;
    public final int position;

    /**
     * Sets kind 0, with the category item as source and the holder as target.
     */
    public CartItemClickListener(int position, CategoryChild item, CartViewHolder holder) {
        this.kind = 0;
        this.position = position;
        this.source = item;
        this.target = holder;
    }


    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CategoryChild item = (CategoryChild) this.source;
                CartViewHolder holder = (CartViewHolder) this.target;

                // Any exception from building the log message or from the callback is caught and
                // printed, so it does not reach the view system.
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
            default:
                CartItemHolder cartHolder = (CartItemHolder) this.source;
                CartProductItem cartItem = (CartProductItem) this.target;

                // Always passes Boolean.TRUE and 0 as the second and fourth arguments, with the
                // stored position boxed as the third.
                cartHolder.listener.onQuantityChanged(cartItem, Boolean.TRUE, Integer.valueOf(this.position), Integer.valueOf(0));
                return;
        }
    }

    /**
     * Sets kind 1. Note that the argument order differs from the kind 0 constructor: holder, item,
     * then position.
     */
    public CartItemClickListener(CartItemHolder receiver, CartProductItem item, int position) {
        this.kind = 1;
        this.source = receiver;
        this.target = item;
        this.position = position;
    }
}
