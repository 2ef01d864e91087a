// Replaces the maker's base library: what AMSMyAppsView reports to its screen.
package com.appmysite.baselibrary.myapp;

public interface AmsMyAppsListener {
    void onItemSelected(AmsItem item);

    /** The search text was submitted. */
    void onSearchQuery(String text);

    void onSearchSubmit(String query);

    void clearSearch();

    void setupListView();

    void setupGridView();

    void onLogout();

    void openHomePage();

    /** The app list changed; screens that need it override this. */
    default void onAppsChanged() {
    }
}
