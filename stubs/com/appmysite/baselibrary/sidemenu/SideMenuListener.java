// Replaces the maker's base library: what the side menus ask of their screen.
package com.appmysite.baselibrary.sidemenu;

public interface SideMenuListener {
    /** An entry without sub-entries was tapped (the e-mail, phone and share entries reach their own calls below). */
    void onMenuItemClick(MenuItem item);

    /** An entry with sub-entries was tapped: the screen shows them in AMSSubSideMenuView. */
    void showSubMenu(MenuItem item, ComposeMenuState menu, boolean isFromNewMenu);

    /** Back from the top level of AMSSubSideMenuView. */
    void hideSubMenu();

    /** The login row. */
    void openAuth();

    void sendEmail();

    void dialPhone();

    void shareApp();

    /** The menu's settings row. */
    void openFirstPage();

    /** The menu's about row. */
    void openSecondPage();

    /** The menu was given this listener: the screen may make itself known to its host. */
    void registerWithHost();

    /** The menu asks its screen to reload; screens that need it override this. */
    default void onMenuRefresh() {
    }

    /** The slider menu's close button; screens that need it override this. */
    default void onClose() {
    }
}
