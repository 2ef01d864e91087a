// Replaces the maker's base library: what AMSPostListView reports to its screen.
package com.appmysite.baselibrary.custompost;

public interface PostListListener {
    void onItemClick(ProductItem item);

    /** The card's add-to-cart button; isGrid tells which layout was showing. */
    void onAddToCart(ProductItem item, boolean isGrid, int quantity);

    void onFilterClick();

    void onSortClick();

    /** The grid layout was chosen. */
    void onSelected();

    /** The list layout was chosen. */
    void onDeSelect();

    /** A page of items finished loading. */
    void onLoadingFinished();

    /** A product of the list was picked; screens that need it override this. */
    default void onProductSelected() {
    }
}
