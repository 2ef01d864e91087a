package app.ui

import android.os.Bundle
import android.view.View
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import app.network.api.PreferenceCache
import app.base.BaseFragment
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.defaultData.DefaultData
import app.titlebar.TitleBarListener
import app.utils.PriceFormatter

class HomeFragment : BaseFragment(), TitleBarListener, View.OnClickListener {

    /**
     * Exposed as a plain field to Java callers, without a getter or setter.
     */
    @JvmField
    var isProductSearch: Boolean = false
    /**
     * Must be assigned before openProduct or onClick runs, or accessing it throws. onMenuItemClick
     * reads from PreferenceCache instead.
     */
    lateinit var defaultData: DefaultData

    fun openProduct(value: Value, productsHasAttributes: String) {
        val shouldEnableInterface =
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool

        // The web view opens only when the flag is exactly 1 and a permalink exists. A null flag,
        // any other value, or an empty link falls through to the native detail screen.
        if (shouldEnableInterface != null && shouldEnableInterface == 1 && !value.permalink.isNullOrEmpty()) {
            val fragment = WebViewFragment2()
            val bundle = Bundle()
            bundle.putString("url", value.permalink)
            fragment.arguments = bundle
            showFragment(fragment)
        } else {
            // Creates the shared cache on first use, which the !! below relies on.
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            val preferenceCache = PreferenceCache.instance!!
            // Recently viewed products are recorded only on this native path. Products opened in
            // the web view are not added.
            preferenceCache.addRecentlyViewedProduct(requireContext(), value, productsHasAttributes)
            val fragment = ProductDetailFragment()
            val args = Bundle()
            args.putInt("product_id", value.id)
            fragment.arguments = args
            showFragment(fragment)
        }
    }


    override fun onLeftButtonClick(leftButtonType: AMSTitleBar.LeftButtonType) {
        handleLeftButtonClick(leftButtonType, this)
    }

    override fun onMenuItemClick(menuItemType: AMSTitleBar.MenuItemType) {
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val preferenceCache = PreferenceCache.instance!!
        val themeObj = preferenceCache.getDefaultData(requireContext()).theme
        // Recomputed on every menu click. Null or any value other than 1 selects post search.
        isProductSearch =
            themeObj?.app_settings?.product_settings?.show_product_search_bool == 1

        // Menu items are matched by their position: 1 opens search, 3 opens the cart
        when (menuItemType.ordinal) {
            // These branches depend on the declaration order of AMSTitleBar.MenuItemType, so
            // reordering that enum changes which screen opens.
            3 -> {
                val fragment = CartFragment()
                showFragment(fragment)
            }

            1 -> {
                val fragment = SearchFragment()
                val bundle = Bundle().apply {
                    putBoolean("fromSearch", true)
                    if (isProductSearch) {
                        putBoolean("search_product", true)
                    } else {
                        putBoolean("search_post", true)
                    }
                }
                fragment.arguments = bundle
                showFragment(fragment)
            }

            else -> {

            }
        }
    }

    override fun onClick(view: View?) {
        view?.let {
            // With no social links configured, the click is ignored.
            val appSocialLinks =
                defaultData.theme?.app_settings?.app_social_links ?: return
            when (it.id) {
                R.id.iv_facebook -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.facebook.orEmpty()
                    )
                }

                R.id.iv_twitter -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.twitter.orEmpty()
                    )
                }

                R.id.iv_google -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.google.orEmpty()
                    )
                }

                R.id.iv_instagram -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.instagram.orEmpty()
                    )
                }

                R.id.iv_youtube -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.youtube.orEmpty()
                    )
                }

                R.id.iv_tumblr -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.tumblr.orEmpty()
                    )
                }

                R.id.iv_linkedin -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.linkedin.orEmpty()
                    )
                }

                R.id.iv_pinterest -> {
                    PriceFormatter.openUrl(
                        requireContext(),
                        appSocialLinks.pintrest.orEmpty()
                    )
                }
            }
        }
    }
    override fun onRefresh() {
    }
}
