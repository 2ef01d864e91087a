// Replaces the maker's base library: what AMSCustomPageListView (and AMSCustomPageView) report to their screen.
package com.appmysite.baselibrary.custompages;

import com.appmysite.baselibrary.custompost.ProductItem;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

public interface CustomPageListener {
    void onItemClick(CategoryChild item);

    void onOptionSelected(ListItem item);

    void onPositionSelected(ProductItem item);

    void onSearchTextChanged(String text);

    void onFilterChanged(String key, String value, boolean selected);

    void onLeftButtonClick(AMSTitleBar.LeftButton button);

    /** A right button of the title bar (see AMSCustomPageListView.setRightButton). */
    default void onRightButtonClick(AMSTitleBar.RightButton button) {
    }

    /** Pulled down to refresh. */
    void onRefresh();

    /** Scrolled to the end of the list. */
    void onLoadMore();

    /** The retry button of the no-connection message. */
    void onRetry();
}
