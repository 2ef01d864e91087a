// Replaces the maker's base library: what AMSSettingView reports to its screen.
package com.appmysite.baselibrary.settings;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;

public interface SettingListener {
    void onLeftButtonClick(AMSTitleBar.LeftButton button);

    /** The chat row. */
    void openSupportScreen();

    void openTermsPage();

    void openLanguageScreen();

    /** The site row: the list of connected stores. */
    void openMenuScreen();

    /** The delete-account row: the screen asks for confirmation. */
    void setupBottomSheet();

    /** The optional row. */
    void onEmptyStateClick();
}
