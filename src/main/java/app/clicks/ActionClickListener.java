/*
 * Runs one of nine click actions, chosen by the integer kind passed at construction. Each action
 * casts the stored target and payload to the types it needs: fragments opening products, adapter
 * callbacks receiving their item, or a snackbar with its action listener. Kinds 0 through 7 each
 * have their own case, and any other value opens a product detail screen. Nothing checks the types
 * until the view is clicked, so the caller must pair each kind with matching objects. The listener
 * holds no mutable state.
 */
package app.clicks;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.ui.adapters.BlogCategoryAdapter;
import app.ui.adapters.FilterAdapter;
import app.ui.adapters.PostsAdapter;
import app.ui.adapters.TextSelectHolder;
import app.network.api.PreferenceCache;
import app.ui.HomeFragment;
import app.ui.ProductDetailFragment;

import com.appmysite.baselibrary.custompages.AMSCustomPageView;
import com.appmysite.baselibrary.custompages.CategoryChild;
import com.appmysite.baselibrary.custompages.CustomPageListener;
import com.google.android.material.snackbar.Snackbar;
import com.peldeno.app220990.network.models.asyncDashboard.Value;
import com.peldeno.app220990.network.models.cart.CartProductItem;
import com.peldeno.app220990.network.models.filterSort.FilterResponse;
import com.peldeno.app220990.network.models.postsData.PostsDataItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Click listener shared by several screens; {@code kind} selects the action that runs.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * The receiver the selected action works on; its expected class depends on kind, for example
     * HomeFragment for kind 7 but CartProductItem for kind 6.
     */
    public final Object target;

    /**
     * Selects the switch branch in onClick; values other than 0 to 7 fall through to the default
     * product-detail action.
     */
    public final int kind;
    public final Object payload;

    /**
     * Arguments are stored without type checks, so a target or payload that does not fit the kind
     * fails with a ClassCastException only at click time.
     */
    public ActionClickListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 7:
                HomeFragment homeFragment = (HomeFragment) this.target;
                Value product = (Value) this.payload;

                homeFragment.openProduct(product, "");

                return;
            case 6:
                // Kind 6 swaps the roles used by kind 7: the target holds the cart item and the
                // payload holds the fragment.
                CartProductItem cartItem = (CartProductItem) this.target;
                HomeFragment cartFragment = (HomeFragment) this.payload;
                // Cart items without an original product are ignored. Otherwise the item's
                // attributes are passed as the second openProduct argument, where kind 7 passes an
                // empty string.
                if (cartItem.getOriginalProduct() != null) {
                    Value originalProduct = cartItem.getOriginalProduct();
                    String attributes = cartItem.getAttributes();
                    cartFragment.openProduct(originalProduct, attributes);

                }

                return;
            case 5:
                FilterAdapter filterAdapter = (FilterAdapter) this.target;
                FilterResponse filter = (FilterResponse) this.payload;

                // Hands the filter to the adapter's callback field, which is invoked without a
                // null check.
                filterAdapter.onFilterClicked.invoke(filter);

                return;
            case 4:
                // Here the target is the callback itself rather than an object that owns it.
                Function1 onPostSelected = (Function1) this.target;
                PostsDataItem post = (PostsDataItem) this.payload;
                int postViewType = PostsAdapter.PostViewHolder.viewType;
                onPostSelected.invoke(post);
                return;
            case 3:
                TextSelectHolder textHolder = (TextSelectHolder) this.target;
                String text = (String) this.payload;

                textHolder.onTextSelected.invoke(text);

                return;
            case 2:
                Function2 onBlogSelected = (Function2) this.target;
                Value blog = (Value) this.payload;

                // Converts the numeric id to text and replaces a null name with an empty string,
                // so an id of 42 with no name reaches the callback as ("42", "").
                String blogId = String.valueOf(blog.getId());
                String blogName = blog.getName();

                onBlogSelected.invoke(blogId, blogName != null ? blogName : "");
                return;
            case 1:
                Snackbar snackbar = (Snackbar) this.target;
                View.OnClickListener listener = (View.OnClickListener) this.payload;
                // Runs the snackbar's own action listener with the clicked view first, then
                // dismisses the snackbar.
                listener.onClick(view);

                snackbar.dismiss();

                return;
            case 0:
                AMSCustomPageView pageView = (AMSCustomPageView) this.target;
                CategoryChild custPage = (CategoryChild) this.payload;
                int pageInitMarker = AMSCustomPageView.initMarker;

                // The page view may have no listener set, in which case the click does nothing.
                CustomPageListener pageListener = pageView.customPageListener;
                if (pageListener != null) {
                    pageListener.onItemClick(custPage);
                }

                return;
            default:
                // Default action: records the product as recently viewed, then opens a new detail
                // fragment for it.
                ProductDetailFragment detailFragment = (ProductDetailFragment) this.target;
                Value detailProduct = (Value) this.payload;
                // Creates the shared cache on first use and reuses that instance on later clicks.
                if (PreferenceCache.instance == null) {
                    PreferenceCache.instance = new PreferenceCache();
                }
                PreferenceCache cache = PreferenceCache.instance;

                // requireContext throws if the fragment is no longer attached, so this branch
                // assumes the fragment is still on screen.
                Context context = detailFragment.requireContext();
                cache.addRecentlyViewedProduct(context, detailProduct, "");
                ProductDetailFragment productFragment = new ProductDetailFragment();
                Bundle bundle = new Bundle();

                // Only the product id travels to the new fragment, under the key "product_id".
                bundle.putInt("product_id", detailProduct.getId());
                productFragment.setArguments(bundle);

                detailFragment.navigateTo(productFragment);
        }
    }
}
