package app.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.u2_2
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.TitleBarListener
import app.clicks2.ClickHandler
import app.network.api.PreferenceCache
import app.ui.adapters.PopularBlogsAdapter
import app.ui.adapters.ProductCategoriesAdapter
import app.utils.SortHelper
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.DashboardDataItem
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.defaultData.DefaultData

/**
 * Builds home screen sections from dashboard items. defaultData must be assigned before any item
 * click runs, or the lateinit read throws UninitializedPropertyAccessException.
 */
class HomeFragment : BaseFragment(), TitleBarListener, View.OnClickListener {
    lateinit var defaultData: DefaultData

    /**
     * Populates the popular blogs section in the fragment.
     * @param section The dashboard data item containing the blog data.
     */
    fun populatePopularBlogs(section: DashboardDataItem) {
        val popularBlogsView = inflateSection(R.layout.layout_popular_blogs)
        val relativeLayout = popularBlogsView.findViewById<RelativeLayout>(R.id.rl_parent)
        val acvBackground = popularBlogsView.findViewById<AmsComposeView>(R.id.acv_popular_blogs_background)
        val acvBackground2 = popularBlogsView.findViewById<AmsComposeView>(R.id.acv_popular_blog_item_background)
        val cardViewBlogs = popularBlogsView.findViewById<CardView>(R.id.cv_blogs)
        val rvPopularBlogs = popularBlogsView.findViewById<RecyclerView>(R.id.rv_popular_blogs)
        val tvHeaderLabel = popularBlogsView.findViewById<TextView>(R.id.tv_header_label)
        val cvMoreInfo = popularBlogsView.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = popularBlogsView.findViewById<ImageView>(R.id.iv_more_info)

        // Setting the background color
        if (section.style.section_bg_color_object == null) {
            relativeLayout.setBackgroundColor(Color.parseColor(section.style.section_bg_color ?: ""))
        } else {
            acvBackground.a(u2_2.L(section.style.section_bg_color_object!!.app_data))
        }

        // Setting button colors
        if (section.style.section_button_color_object == null) {
            cardViewBlogs.setCardBackgroundColor(Color.parseColor(section.style.section_button_color ?: "#FFFFFF"))
        } else {
            // If the object exists but app_data is null, no button color is applied here.
            section.style.section_button_color_object!!.app_data?.let {
                acvBackground2.a(u2_2.L(it))
            }
        }

        // Setting onClickListener for the "more info" button
        cvMoreInfo.setOnClickListener(SectionMoreClickListener(this, section, 2))

        // Setting header label
        tvHeaderLabel.text = Html.fromHtml(section.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

        // Setting header label color
        if (section.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(section.style.section_heading_color))
        } else if (section.style.section_heading_color_object!!.app_data!!.colors?.isNotEmpty() == true) {
            tvHeaderLabel.setTextColor(Color.parseColor(section.style.section_heading_color_object!!.app_data!!.colors!![0].hex ?: "#000000"))
        }

        // Setting "more info" button icon color
        if (section.style.section_button_text_color_object?.app_data == null) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(section.style.section_button_text_color))
        } else if (section.style.section_button_text_color_object!!.app_data!!.colors?.isNotEmpty() == true) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(section.style.section_button_text_color_object!!.app_data!!.colors!![0].hex ?: "#000000"))
        }

        // Setting "more info" button background color
        if (section.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(Color.parseColor(section.style.section_button_color ?: "#FFFFFF"))
        } else if (section.style.section_button_color_object!!.app_data!!.colors?.isNotEmpty() == true) {
            cvMoreInfo.setCardBackgroundColor(Color.parseColor(section.style.section_button_color_object!!.app_data!!.colors!![0].hex ?: "#FFFFFF"))
        }

        // This is a fixed two-column grid. The horizontal and vertical dividers below together
        // draw lines between its cells.
        rvPopularBlogs.layoutManager = GridLayoutManager(requireContext(), 2)
        // Setting the adapter for the RecyclerView
        rvPopularBlogs.adapter = PopularBlogsAdapter(section.value ?: ArrayList()) { item ->
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            // With the web view interface on, the post opens by its link. Otherwise the native
            // detail screen opens by post id and rendered title.
            if (PreferenceCache.isWebViewInterfaceEnabled(defaultData)) {
                val fragment = WebViewFragment2()
                val bundle = Bundle()
                bundle.putString("url", item.link)
                fragment.arguments = bundle
                openFragment(fragment)
            } else {
                val fragment = BlogPostDetailFragment()
                val bundle = Bundle()
                bundle.putString("postId", item.id.toString())
                bundle.putString("postTitle", item.title.rendered)
                bundle.putBoolean("fromPost", true)
                fragment.arguments = bundle
                openFragment(fragment)
            }
        }

        // Post layout runnable for the RecyclerView
        val runnable = SectionPostLayoutRunnable(
            acvBackground,
            relativeLayout,
            1
        )
        // Posting queues the runnable behind the pending layout pass, so it runs after the grid
        // has been laid out.
        rvPopularBlogs.post(runnable)


        // Adding dividers to the RecyclerView
        rvPopularBlogs.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL).apply {
                // The `!!` throws if the divider drawable cannot be loaded.
                setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
            }
        )
        rvPopularBlogs.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
            }
        )

        // Hide the section if blog data is empty
        if (section.value.isNullOrEmpty()) {
            // The section is hidden only after it has been fully configured, and the adapter stays
            // attached to an empty list.
            relativeLayout.visibility = View.GONE
        }
        // Adding a separator view
        addSeparatorView()
    }


    /**
     * Populates the product categories section in the fragment.
     * @param item The dashboard data item containing the product categories data.
     */
    fun populateProductCategories(item: DashboardDataItem) {
        // Inflating the product categories view
        val productCategoriesView = inflateSection(R.layout.layout_product_categories)
        val rlParent = productCategoriesView.findViewById<RelativeLayout>(R.id.rl_product_category_parent)
        val tvHeaderLabel = productCategoriesView.findViewById<TextView>(R.id.tv_header_label)
        val rvProductCategories = productCategoriesView.findViewById<RecyclerView>(R.id.rv_product_categories)
        val acvBackground = productCategoriesView.findViewById<AmsComposeView>(R.id.acv_product_background)
        val cardViewMoreInfo = productCategoriesView.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = productCategoriesView.findViewById<ImageView>(R.id.iv_more_info)

        // Setting background color
        if (item.style.section_bg_color_object == null) {
            val sectionBgColor = item.style.section_bg_color
            // A null or empty color string is skipped because Color.parseColor throws
            // IllegalArgumentException on a string it cannot read. The layout's own background
            // then stays.
            if (!sectionBgColor.isNullOrEmpty()) {
                rlParent.setBackgroundColor(Color.parseColor(sectionBgColor))
            }
        } else {
            acvBackground.a(u2_2.L(item.style.section_bg_color_object!!.app_data))
        }

        // Setting click listener for moreInfo button
        cardViewMoreInfo.setOnClickListener(ClickHandler(15, this))

        // Setting header label
        tvHeaderLabel.text = Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

        // Setting header label text color
        if (item.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(item.style.section_heading_color))
        } else if (item.style.section_heading_color_object!!.app_data!!.colors?.isNotEmpty() == true) {
            tvHeaderLabel.setTextColor(Color.parseColor(item.style.section_heading_color_object!!.app_data!!.colors!![0].hex ?: "#000000"))
        }

        // Setting moreInfo button colors
        if (item.style.section_button_text_color_object?.app_data == null) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(item.style.section_button_text_color))
        } else if (item.style.section_button_text_color_object!!.app_data!!.colors?.isNotEmpty() == true) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(item.style.section_button_text_color_object!!.app_data!!.colors!![0].hex ?: "#000000"))
        }

        // Setting moreInfo button background color
        if (item.style.section_button_color_object?.app_data == null) {
            cardViewMoreInfo.setCardBackgroundColor(Color.parseColor(item.style.section_button_color ?: "#FFFFFF"))
        } else if (item.style.section_button_color_object!!.app_data!!.colors?.isNotEmpty() == true) {
            cardViewMoreInfo.setCardBackgroundColor(Color.parseColor(item.style.section_button_color_object!!.app_data!!.colors!![0].hex ?: "#FFFFFF"))
        }

        // Handling empty value list
        val values: ArrayList<Value> = if (!item.value.isNullOrEmpty()) {
            // The cast keeps the same list object rather than copying it, so the removals below
            // also change item.value. It throws ClassCastException if the list is not an
            // ArrayList.
            item.value as ArrayList<Value>
        } else {
            ArrayList()
        }

        // Removing uncategorized categories
        val size = values.size
        // The loop bound is fixed at the starting size while entries are removed, so the `i <
        // values.size` check keeps indexing inside the list as it shrinks.
        for (i in 0 until size) {
            if (i < values.size && (values[i].slug.equals("uncategorized", true)
                        || values[i].slug.equals("uncategorised", true))
            ) {
                values.remove(values[i])
            }
        }

        // The section is hidden when nothing is left after filtering, for example when the only
        // category is "Uncategorized". The adapter is still attached.
        if (values.isEmpty()) {
            rlParent.visibility = View.GONE
        }

        // Setting RecyclerView layout manager and adapter for product categories
        rvProductCategories.layoutManager = GridLayoutManager(requireContext(), item.style.product_categories_columns)
        rvProductCategories.adapter = ProductCategoriesAdapter(
            requireContext(),
            values,
            item.style
        ) { productId, productName ->
            val fragment = ProductListFragment()
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            // The stored sort option is turned into an (orderBy, order) pair, which the product
            // list receives as its initial sort.
            val (orderBy, order) = SortHelper.getSortParams(PreferenceCache.getSortOption(requireContext()))
            val bundle = Bundle()
            bundle.putString("productListTitle", productName)
            bundle.putString(
                "product_url",
                "${defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=${productId}&category_title=${productName}"
            )
            bundle.putString(
                "filter_url",
                "${defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?on_sale=1"
            )
            bundle.putString("order", order)
            bundle.putString("order_by", orderBy)
            bundle.putBoolean("is_sticky", true)
            fragment.arguments = bundle
            openFragment(fragment)
        }
        // This stops the grid from taking part in nested scrolling with an enclosing scrolling
        // parent.
        rvProductCategories.isNestedScrollingEnabled = false

        // Post layout runnable for RecyclerView
        rvProductCategories.post(ProductGridPostRunnable(acvBackground, rlParent, 2))

        // Adding separator view
        addSeparatorView()
    }

    /**
     * The title bar action does nothing on this screen.
     */
    override fun onTitleBarAction() {}


}
