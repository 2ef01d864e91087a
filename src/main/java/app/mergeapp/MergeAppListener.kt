package app.mergeapp

import app.mergeapp.model.MultiSiteItem

/** The multi-store list's callbacks. */
interface MergeAppListener {
    fun onSitesLoaded()

    fun onSiteSelected(mergeAppItemData: MultiSiteItem)
}
