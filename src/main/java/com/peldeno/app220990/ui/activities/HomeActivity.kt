package com.peldeno.app220990.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.network.api.PreferenceCache
import app.ui.BlogListFragment
import app.ui.BlogListFragment2
import app.ui.CustomPageListFragment
import app.ui.HomeFragment
import app.ui.PageListFragment
import app.ui.ProductCategoryFragment
import app.ui.ProfileFragment
import app.ui.SettingsFragment
import app.ui.SideMenuFragment
import app.ui.WebViewFragment2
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
 * The home window: the fragment stack in home_container, the bottom bar and the side menu
 * drawer. It opens on the home tab (HomeFragment); the screens navigate through it.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        defaultData = PreferenceCache.getDefaultData(this)

        // The drawer opens only from the title bars' MENU button.
        mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        mBinding.bottomMenu.setMenuItems(bottomMenuItems.map { it?.item_name.orEmpty() }) { selectBottomItem(it) }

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

    /** The screen a menu item opens, by its type; null for a type with no screen. */
    fun getFragmentForMenu(menu: CustomProMenus): Fragment? {
        val fragment: Fragment = when (menu.item_type) {
            "home" -> HomeFragment()
            "cart" -> CartFragment()
            "profile" -> ProfileFragment()
            "product_categories" -> ProductCategoryFragment()
            "blogs" -> BlogListFragment()
            "pages" -> PageListFragment()
            "settings" -> SettingsFragment()
            "web_view" -> WebViewFragment2()
            "custom_posts" -> BlogListFragment2()
            "custom_pages" -> CustomPageListFragment()
            else -> return null
        }
        fragment.arguments = Bundle().apply {
            putString("postTitle", menu.item_name)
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
        if (mBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            mBinding.drawerLayout.closeDrawer(GravityCompat.START)
        }
    }
}
