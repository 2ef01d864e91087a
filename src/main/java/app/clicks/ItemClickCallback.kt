package app.clicks

import com.appmysite.baselibrary.custompages.CategoryChild

/** What a category row reports when tapped: a plain tap, or the row picked as the selection. */
interface ItemClickCallback {
    fun onItemClick(item: CategoryChild)

    fun onItemSelected(item: CategoryChild)
}
