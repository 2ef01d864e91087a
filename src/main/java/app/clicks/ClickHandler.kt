package app.clicks

import com.appmysite.baselibrary.custompages.AMSCustomPageListView
import com.appmysite.baselibrary.custompages.CategoryChild
import com.peldeno.app220990.network.models.pagesData.PagesDataItem

/**
 * A tap on a paged page row: the page list view's listener gets the page as a CategoryChild
 * (id and title), as it does for rows of the view's own list.
 */
class ClickHandler(private val listView: AMSCustomPageListView) {

    fun onClick(page: PagesDataItem) {
        val child = CategoryChild()
        child.setId(page.id.toString())
        child.setTitle(page.title.rendered)
        child.setParent(page.parent.toString())
        listView.onPageClick(child)
    }
}
