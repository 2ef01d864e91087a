// Replaces the maker's base library: what AMSTitleBar reports to the screen that set it.
package com.appmysite.baselibrary.titlebar;

/**
 * Declared in Java so that implementers may take the arguments as nullable or not.
 */
public interface TitleBarListener {
    void onLeftButtonClick(AMSTitleBar.LeftButton button);

    void onRightButtonClick(AMSTitleBar.RightButton button);

    /** The text of the search field, sent when the user submits it. */
    void onSearchTextChanged(String text);

    void onTitleClick();

    /** The search field's close button was tapped (the field is cleared). */
    void onSearchClose();
}
