/*
 * Routes a click to one of six actions picked by kind, each built from owner and argument cast to
 * the types that action expects. Kinds 0 to 4 forward the item to a product callback, a cart
 * quantity handler, a side menu listener, an order callback or a post callback. Any other kind
 * opens a product from HomeFragment. The creator must pair each kind with matching owner and
 * argument types, because a mismatch surfaces as a ClassCastException only when the view is
 * clicked.
 */
package app.clicks2;

import android.view.View;

import com.appmysite.baselibrary.custompost.ProductItem;

import com.appmysite.baselibrary.sidemenu.MenuItem;

import com.peldeno.app220990.network.models.asyncDashboard.Value;
import com.peldeno.app220990.network.models.order.CreateOrderResponse;
import com.peldeno.app220990.network.models.postsData.PostsDataItem;

import sidemenu.OnSubMenuItemListener;
import sidemenu.SideMenuAdapter;

import app.ui.adapters.OrderListAdapter;
import app.ui.adapters.PostsAdapter;

import app.ui.HomeFragment;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

// One click listener shared by several call sites; kind selects which one.
public final class MultiClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, and any value above 4 falls to the HomeFragment branch.
     */
    public final int kind;
    public final Object owner;
    public final Object argument;

    public MultiClickListener(Object owner, int kind, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object argument = this.argument;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                ProductClickHandler productClickHandler = (ProductClickHandler) owner;
                ProductItem productItem = (ProductItem) argument;
                // checkNotNullParameter throws if either value is null, so a listener built with a
                // null owner or item fails on the click rather than when it is created.
                Intrinsics.checkNotNullParameter(productClickHandler, "this$0");
                Intrinsics.checkNotNullParameter(productItem, "$item");
                productClickHandler.onItemClick.invoke(productItem);
                return;
            case 1:
                CartAdapter cartAdapter = (CartAdapter) owner;
                ProductItem cartItem = (ProductItem) argument;
                Intrinsics.checkNotNullParameter(cartAdapter, "this$0");
                Intrinsics.checkNotNullParameter(cartItem, "$item");
                // Reports the item with FALSE and a quantity of 0, unlike the cart quantity
                // buttons, which pass TRUE with the new count.
                cartAdapter.quantityChangeHandler.onQuantityChanged(cartItem, Boolean.FALSE, 0);
                return;
            case 2:
                SideMenuAdapter sideMenuAdapter = (SideMenuAdapter) owner;
                MenuItem menuItem = (MenuItem) argument;
                Intrinsics.checkNotNullParameter(sideMenuAdapter, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "$item");
                // A null subMenuListener makes the click do nothing, and any Exception thrown by
                // onItemSelected is printed rather than rethrown.
                try {
                    OnSubMenuItemListener onSubMenuItemListener = sideMenuAdapter.subMenuListener;
                    if (onSubMenuItemListener != null) {
                        onSubMenuItemListener.onItemSelected(menuItem);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                OrderListAdapter orderListAdapter = (OrderListAdapter) owner;
                CreateOrderResponse createOrderResponse = (CreateOrderResponse) argument;
                // Only the adapter goes through Intrinsics.checkNotNullParameter here. The order is passed on
                // unchecked, together with FALSE.
                Intrinsics.checkNotNullParameter(orderListAdapter, "this$0");
                orderListAdapter.onOrderClicked.invoke(createOrderResponse, Boolean.FALSE);
                return;
            case 4:
                Function1 function1 = (Function1) owner;
                PostsDataItem postsDataItem = (PostsDataItem) argument;
                int viewType = PostsAdapter.PostViewHolder.viewType;
                // Here owner is the callback itself rather than an object that holds one, and the
                // post item is passed on without a null check.
                Intrinsics.checkNotNullParameter(function1, "$onPostSelected");
                function1.invoke(postsDataItem);
                return;
            default:
                HomeFragment homeFragment = (HomeFragment) owner;
                Value value = (Value) argument;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                Intrinsics.checkNotNullParameter(value, "$product");
                int defaultInt = HomeFragment.DEFAULT_INT;
                // The empty string goes in as the second argument of openProduct, and the Value
                // has already been required to be non-null above.
                homeFragment.openProduct(value, "");
                return;
        }
    }
}
