/*
 * Handles a tap on one dashboard section by choosing a screen from the index and opening it with
 * HomeActivity.loadFragment. The section's DashboardDataItem supplies the label and the item list,
 * and the HomeFragment supplies the context, the API URLs in defaultData and openProduct. Product
 * list screens get their endpoint, filter URL, sort order and titles in a Bundle. The page list
 * screen gets only flags and a title in its Bundle, and its items are written to shared
 * preferences just before it opens. The fragment must be attached, because requireContext and
 * requireActivity throw otherwise.
 */
package app.ui

import android.os.Bundle
import android.text.Html
import android.view.View
import app.network.api.PreferenceCache
import app.utils.PriceFormatter
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.DashboardDataItem
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.ui.activities.HomeActivity

/**
 * The index selects the action: 0 opens the page list, 1 opens a product, 3 opens the products on
 * sale, 4 and 7 open the first and third product, 5 opens the new products, 6 and 8 open the blog,
 * 9 opens the blog categories, and any other value opens featured products.
 */
class DashboardClickListener(val fragment: HomeFragment, val dashboardData: DashboardDataItem, val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                // Make sure the shared cache instance exists
                if (PreferenceCache.instance == null) {
                    PreferenceCache.instance = PreferenceCache()
                }
                val context = fragment.requireContext()
                // The cast fails if value is null; the list is stored as JSON under "more_pages"
                // in the private (mode 0) CMS_SHARED_PREFERENCES file.
                val searchItemsJsonList = Gson().toJson(dashboardData.value as ArrayList<Value>)
                val editor = context.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit()
                editor.putString("more_pages", searchItemsJsonList)
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so the next screen already sees the new list.
                editor.apply()
                val fragment2 = PageListFragment()
                val bundle = Bundle()
                bundle.putBoolean("open_more_pages", true)
                bundle.putString("postTitle", fragment.getString(R.string.all_pages))
                fragment2.arguments = bundle
                (fragment.requireActivity() as HomeActivity).loadFragment(fragment2)
            }

            1 -> {
                // Needs a non-null value with at least two items, otherwise this throws; index 1
                // opens the second item.
                fragment.openProduct(
                    dashboardData.value!![1],
                    ""
                )
            }

            // Needs at least one item in value.
            4 -> fragment.openProduct(dashboardData.value!![0], "")

            // Needs at least three items in value.
            7 -> fragment.openProduct(dashboardData.value!![2], "")

            3, 5 -> {
                val fragment2 = ProductListFragment()
                // Only index 3 uses the stored sort settings; index 5 ignores them below.
                val sortData = PriceFormatter.getSortOrder(PreferenceCache.getSettingsData(fragment.requireContext()))
                // Sale products are those with on_sale=1; new products are the latest first.
                val query = if (index == 3) "?on_sale=1" else ""
                val bundle = Bundle()
                // Html.fromHtml turns the label's markup and entities into plain text, for example
                // "&amp;" becomes "&"; a null label gives an empty title.
                bundle.putString("postTitle", Html.fromHtml(dashboardData.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
                // The same query goes on both URLs: with apiUrl "U", index 3 sends "U?on_sale=1"
                // and index 5 sends "U" unchanged.
                bundle.putString("product_url", fragment.defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl + query)
                bundle.putString("filter_url", fragment.defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + query)
                // Worked case: index 5 always sends order "desc" and order_by "date", so the
                // newest products come first.
                bundle.putString("order", if (index == 3) sortData.second else "desc")
                bundle.putString("order_by", if (index == 3) sortData.first else "date")
                bundle.putString("productListTitle", Html.fromHtml(dashboardData.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
                bundle.putBoolean("is_sticky", true)
                fragment2.arguments = bundle
                (fragment.requireActivity() as HomeActivity).loadFragment(fragment2)
            }

            // Both indexes open the same blog list, and its only argument is the title.
            6, 8 -> {
                val fragment2 = BlogListFragment3()
                fragment2.arguments = Bundle().apply {
                    putString("postTitle", Html.fromHtml(dashboardData.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
                }
                (fragment.requireActivity() as HomeActivity).loadFragment(fragment2)
            }

            9 -> {
                val fragment2 = PageListFragment2()
                fragment2.arguments = Bundle().apply {
                    putString("postTitle", Html.fromHtml(dashboardData.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
                }
                (fragment.requireActivity() as HomeActivity).loadFragment(fragment2)
            }

            else -> {
                // Covers 2, every value above 9 and any negative index.
                val fragment2 = ProductListFragment()
                if (PreferenceCache.instance == null) {
                    PreferenceCache.instance = PreferenceCache()
                }
                // first is the "order_by" value, second the "order" value
                val sortData = PriceFormatter.getSortOrder(PreferenceCache.getSettingsData(fragment.requireContext()))
                val bundle = Bundle()
                bundle.putString("postTitle", Html.fromHtml(dashboardData.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString())
                bundle.putString(
                    "product_url",
                    fragment.defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?featured=1"
                )
                bundle.putString(
                    "filter_url",
                    fragment.defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?featured=1"
                )
                bundle.putString("order", sortData.second)
                bundle.putString("order_by", sortData.first)
                // The list title is fixed text here, while postTitle still comes from the section
                // label.
                bundle.putString("productListTitle", "Featured Products")
                bundle.putBoolean("is_sticky", true)
                fragment2.arguments = bundle

                (fragment.requireActivity() as HomeActivity).loadFragment(fragment2)
            }
        }
    }
}
