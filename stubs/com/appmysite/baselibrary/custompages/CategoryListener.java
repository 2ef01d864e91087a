// Replaces the maker's base library: what AMSCustomCategoryListView reports to its screen.
package com.appmysite.baselibrary.custompages;

import com.appmysite.baselibrary.custompost.ProductItem;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

public interface CategoryListener {
    /** A category without sub-categories was tapped. */
    void onCategoryClick(CategoryChild category);

    /** A category with sub-categories was tapped. */
    void onCategoryWithChildren(CategoryChild category);

    void onListItemClick(ListItem item);

    void onProductSelected(ProductItem item);

    void onTitleBarLeftClick(AMSTitleBar.LeftButton button);

    void onTitleBarRightClick(AMSTitleBar.RightButton button);

    void onSearchQuery(String query);

    void onSearchCleared();

    void onPageSelected(String title, String operationName, boolean isMenuRequest);

    void onPageLoaded();

    /** Pulled down to refresh. */
    void onRefresh();
}
