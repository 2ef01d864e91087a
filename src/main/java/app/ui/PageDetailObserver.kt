/*
 * Renders a single page's detail into the blog post detail fragment from a network result. Every
 * result hides the progress bar first. On a non-empty success, the CMS web-view setting decides
 * whether the first page opens in a web view fragment or appears as a two-item list. A network
 * failure shows the timeout image instead.
 */
package app.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.appmysite.baselibrary.custompages.ItemListAdapter
import com.appmysite.baselibrary.custompages.ListItem
import app.network.api.NetworkResult
import com.peldeno.app220990.network.models.pageDetailResponse.PageDetailResponse
import com.peldeno.app220990.ui.activities.HomeActivity

class PageDetailObserver(
    val fragment: BlogPostDetailFragment
) : Observer<NetworkResult<PageDetailResponse>> {

    override fun onChanged(result: NetworkResult<PageDetailResponse>) {
        result?.let { res ->
            fragment.binding.progressBar.visibility = View.GONE
            // Success
            if (res is NetworkResult.Success) {

                fragment.binding.ivTimeout.visibility = View.GONE
                val responseModel = res.value

                if (responseModel.isNotEmpty()) {

                    // When this setting is absent, neither branch runs, so a successful response
                    // leaves the list as it was. For example, a value of 1 opens the page link in
                    // WebViewFragment2, and any other value, such as 0, builds the native list.
                    fragment.defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let {
                        if(it.toInt() == 1){
                            // The page link is passed under the "url" argument key. The detail
                            // fragment is recorded as HomeActivity's current fragment before
                            // navigation.
                            var webFragment = WebViewFragment2()
                            val bundle = Bundle()
                            bundle.putString("url", responseModel[0].link)
                            webFragment.arguments = bundle
                            (fragment.requireActivity() as HomeActivity).setCurrentFragment(fragment)
                            fragment.navigateTo(webFragment)
                        }else {


                            val adapter = ItemListAdapter()

                            // Item 1: Title
                            var listItem = ListItem().apply {
                                type = 12
                                text = responseModel[0].title.rendered
                            }
                            adapter.setItem(0, listItem)


                            // Item 2: Description
                            listItem = ListItem().apply {
                                type = 14
                                // This repeats the outer non-empty test, so it is always true at
                                // this point.
                                if (responseModel.isNotEmpty()) {
                                    text = responseModel[0].content.rendered
                                }
                            }
                            adapter.setItem(1, listItem)

                            // Assign adapter to RV
                            fragment.binding.let { binding ->
                                binding.listView.setViewAdapter(adapter)
                            }



                            // refresh list
                            fragment.binding.listView.refresh()
                        }
                    }
                }
            } else if (res is NetworkResult.Failure) {

                // Only network errors show the timeout image. Other failures just leave the
                // progress bar hidden.
                if (res.isNetworkError) {
                    fragment.binding.ivTimeout.visibility = View.VISIBLE
                }
            }
        }
    }
}
