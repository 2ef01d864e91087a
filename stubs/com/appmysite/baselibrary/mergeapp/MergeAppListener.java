// Replaces the maker's base library: the store picked in AMSMergeAppView.
package com.appmysite.baselibrary.mergeapp;

public interface MergeAppListener {
    void onSiteSelected(MultiSiteItem item);
}
