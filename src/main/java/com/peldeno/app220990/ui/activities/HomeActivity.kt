package com.peldeno.app220990.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.u2_2
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.network.api.PreferenceCache
import app.ui.BlogListFragment3
import app.ui.BlogPostDetailFragment
import app.ui.ChatFragment
import app.ui.BlogListFragment2
import app.ui.CustomPageListFragment
import app.ui.HomeFragment
import app.ui.PageListFragment
import app.ui.ProductCategoryFragment
import app.ui.ProductListFragment
import app.ui.ProfileFragment
import app.ui.SettingsFragment
import app.ui.SideMenuFragment
import app.ui.WebViewFragment2
import app.utils.PriceFormatter
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.peldeno.app220990.R
import com.peldeno.app220990.databinding.ActivityHomeBinding
import com.peldeno.app220990.network.models.defaultData.CustomProMenus
import com.peldeno.app220990.network.models.defaultData.DefaultData
import fragments.CartFragment
import java.util.Locale

/**
 * The home window: the fragment stack in home_container, the bottom bar (the default data's bottom
 * menu) and the side menu drawer. It opens on the home tab (HomeFragment); the screens navigate
 * through it. Back closes an open drawer first.
 */
class HomeActivity : AppCompatActivity() {

    lateinit var mBinding: ActivityHomeBinding
    lateinit var defaultData: DefaultData

    /** The bottom bar's tabs; "home" is looked for among them to return to the home tab. */
    val bottomMenuItems = ArrayList<CustomProMenus?>()

    // Set by the Facebook login screen; the activity result is handed to them.
    var loginManager: LoginManager? = null
    var facebookCallbackManager: CallbackManager = CallbackManager.Factory.create()

    // A fragment shown in place of the home tab's content (a dashboard made of one web view).
    var isBottomSheetFragment = false
    var fragmentInBottomSheet: Fragment? = null

    private var currentFragment: Fragment? = null
    private var searchFragment: Fragment? = null
    private var sideMenuFragment: Fragment? = null
    private var cartCount = ""
    private var drawerBack: OnBackPressedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        defaultData = PreferenceCache.getDefaultData(this)

        // The drawer opens only from the title bars' MENU button. While it is open, back closes it:
        // its callback is added on opening, so it comes before the screens' own, and goes when the
        // drawer starts closing.
        mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        mBinding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                drawerBack?.remove()
                drawerBack = onBackPressedDispatcher.addCallback(this@HomeActivity) { closeSideMenu() }
            }

            override fun onDrawerClosed(drawerView: View) {
                drawerBack?.remove()
                drawerBack = null
            }
        })

        // The bottom bar's tabs are the bottom menu's items that are on (status 1).
        val bottomMenu = defaultData.theme?.app_settings?.bottom_menu
        bottomMenu?.bottom_menu_items?.filter { it.status == 1 }?.let { bottomMenuItems.addAll(it) }
        mBinding.bottomMenu.setColors(
            u2_2.L(bottomMenu?.bottom_menu_icon_colour_object?.app_data).colors?.firstOrNull(),
            u2_2.L(bottomMenu?.bottom_menu_text_colour_object?.app_data).colors?.firstOrNull(),
            u2_2.L(bottomMenu?.bottom_menu_selected_icon_colour_object?.app_data).colors?.firstOrNull(),
            u2_2.L(bottomMenu?.bottom_menu_selected_text_colour_object?.app_data).colors?.firstOrNull()
        )
        mBinding.bottomMenu.setMenuItems(
            bottomMenuItems.map { it?.item_name.orEmpty() },
            bottomMenuItems.map { item -> item?.item_icon?.takeIf { it.isNotEmpty() }?.let { SideMenuFragment.getIconUrl(item) }.orEmpty() }
        ) { selectBottomItem(it) }
        mBinding.bottomMenu.setSelectedItem(bottomMenuItems.indexOfFirst { it?.item_type == "home" })

        if (savedInstanceState == null) {
            if (hasMenu()) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.side_menu_container, SideMenuFragment())
                    .commit()
            }
            showTab(HomeFragment().apply { arguments = Bundle().apply { putBoolean("fromBottom", true) } })
        }
    }

    /** Puts [fragment] on top of the current screen; with [addToBackStack] back returns to it. */
    fun loadFragment(fragment: Fragment, addToBackStack: Boolean = true) {
        closeSideMenu()
        val transaction = supportFragmentManager.beginTransaction()
            .add(R.id.home_container, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
        currentFragment = fragment
    }

    /** Closes [fragment]: the screen under it shows again. The last screen closes the window. */
    fun removeFragment(fragment: Fragment) {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
            finish()
        }
    }

    /** Shows [fragment] as the content of the current tab, with no back stack under it. */
    fun showFragmentInBottomSheet(fragment: Fragment, replace: Boolean) {
        fragmentInBottomSheet = fragment
        if (replace) showTab(fragment) else loadFragment(fragment, false)
    }

    /** The home tab's header follows the dashboard's header setting. */
    fun isHeaderShown(): Boolean = defaultData.theme?.dashboard_screen?.is_enable_header == 1

    /** Called when [fragment] changes what the header shows: it is now the screen on top. */
    fun updateHeaderViews(fragment: Fragment) {
        currentFragment = fragment
    }

    /** The side menu is on when the default data has a menu. */
    fun hasMenu(): Boolean = defaultData.theme?.app_settings?.menu != null

    /** MENU opens the side menu; BACK closes [fragment]. */
    fun handleTitleBarAction(button: AMSTitleBar.LeftButton, fragment: Fragment) {
        when (button) {
            AMSTitleBar.LeftButton.MENU -> if (hasMenu()) mBinding.drawerLayout.openDrawer(GravityCompat.START)
            AMSTitleBar.LeftButton.BACK -> removeFragment(fragment)
            AMSTitleBar.LeftButton.NONE -> Unit
        }
    }

    /**
     * The screen a menu item opens, by its type: the theme's item types, and the WordPress menu's
     * kinds (a product or blog category, a page or post, a custom link); null for a type with no
     * screen.
     */
    fun getFragmentForMenu(menu: CustomProMenus): Fragment? {
        val title = Html.fromHtml(menu.item_name.orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString()
        val apis = defaultData.api_version_info
        val arguments = Bundle()
        val fragment: Fragment = when (menu.item_type) {
            "home" -> HomeFragment()
            "cart" -> CartFragment()
            "profile" -> ProfileFragment()
            "product_categories" -> ProductCategoryFragment().also {
                arguments.putString("category_url", apis?.api_ams_wc_get_all_categories?.apiUrl + "?category=")
                arguments.putString("category_title", title)
            }
            "blogs" -> BlogListFragment3()
            "pages" -> PageListFragment()
            "settings" -> SettingsFragment()
            "chat" -> ChatFragment()
            "web_view", "custom" -> WebViewFragment2()
            "taxonomy" -> when (menu.`object`) {
                "product_cat" -> ProductListFragment().also {
                    // As a category opened from the categories screen.
                    val sortData = PriceFormatter.getSortOrder(PreferenceCache.getSettingsData(this))
                    arguments.putString("productListTitle", title)
                    arguments.putString("product_url", apis?.api_ams_wc_get_search_products?.apiUrl + "?category=" + menu.object_id + "&category_title=" + Uri.encode(title))
                    arguments.putString("filter_url", apis?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?category=" + menu.object_id)
                    arguments.putString("order", sortData.second)
                    arguments.putString("order_by", sortData.first)
                    arguments.putBoolean("is_sticky", true)
                }
                "category" -> BlogListFragment3().also {
                    arguments.putString("categories", menu.object_id)
                    arguments.putString("category_title", title)
                }
                else -> return null
            }
            "post_type" -> when (menu.`object`) {
                // A page opens in the web view when the pages' web view setting is on.
                "page" -> if (defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool == "1") {
                    WebViewFragment2()
                } else {
                    BlogPostDetailFragment().also {
                        arguments.putString("pageId", menu.object_id)
                        arguments.putString("pageTitle", title)
                    }
                }
                "post" -> BlogPostDetailFragment().also {
                    arguments.putString("postId", menu.object_id)
                    arguments.putBoolean("fromPost", true)
                }
                else -> return null
            }
            "custom_posts" -> BlogListFragment2()
            "custom_pages" -> CustomPageListFragment()
            else -> return null
        }
        fragment.arguments = arguments.apply {
            putString("postTitle", title)
            putString("url", menu.web_view_url)
            putString("rest_base", menu.rest_base)
            putString("post_type", menu.post_type)
            putString("slug", menu.slug)
            putString("id", menu.individual_selected_item_id)
            // A custom pages entry lists the terms of a custom taxonomy through the custom API.
            if (menu.item_type == "custom_pages") {
                putBoolean("custom_api", true)
                putString("item_type", "taxonomy")
            }
        }
        return fragment
    }

    /** The side menu registers itself once it is shown. */
    fun registerFragment(fragment: Fragment) {
        sideMenuFragment = fragment
    }

    fun setCurrentFragment(fragment: Fragment) {
        currentFragment = fragment
    }

    /** The search screen opened over the current one, kept while it is shown. */
    fun setSearchFragment(fragment: Fragment) {
        searchFragment = fragment
    }

    /** Opens the tab at [position] of the bottom bar, in place of the current one. */
    fun selectBottomItem(position: Int) {
        val item = bottomMenuItems.getOrNull(position) ?: return
        mBinding.bottomMenu.setSelectedItem(position)
        getFragmentForMenu(item)?.let { fragment ->
            fragment.arguments = (fragment.arguments ?: Bundle()).apply { putBoolean("fromBottom", true) }
            showTab(fragment)
        }
    }

    fun showBottomNavigation() {
        mBinding.bottomMenu.visibility = if (bottomMenuItems.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
    }

    fun hideBottomNavigation() {
        mBinding.bottomMenu.visibility = android.view.View.GONE
    }

    /** The cart badge: shown on the bottom bar's cart tab, hidden at "0". */
    fun updateCartCount(count: String) {
        cartCount = if (count == "0") "" else count
        val position = bottomMenuItems.indexOfFirst { it?.item_type == "cart" }
        if (position >= 0) mBinding.bottomMenu.setBadge(position, cartCount)
    }

    /** Switches the app's resources to [language] (a code such as "en"). */
    fun updateLocale(language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = resources.configuration
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun showTab(fragment: Fragment) {
        closeSideMenu()
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction()
            .replace(R.id.home_container, fragment)
            .commit()
        currentFragment = fragment
    }

    private fun closeSideMenu() {
        drawerBack?.remove()
        drawerBack = null
        if (mBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            mBinding.drawerLayout.closeDrawer(GravityCompat.START)
        }
    }
}
