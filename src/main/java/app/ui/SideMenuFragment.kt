/*
 * Builds and drives the app's side menu. It picks one of two menu views from the cached default
 * data. The older view, AMSSideMenuView, gets a plain item list plus optional email, phone and
 * share entries. The newer view, AMSNewSliderMenu, is fed one ComposeMenuState holding the primary
 * items, the secondary items and the style values. Items come either from the custom pro lists in
 * the cached data or, for other menu types, from a network menu request through MenuViewModel.
 * Clicks return through SideMenuListener and are routed to HomeActivity, the sub-menu overlay, or
 * share, mail and dial intents.
 */
package app.ui

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.compose.ui.platform.u2_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.base.BaseFragment
import com.peldeno.app220990.databinding.MenuBinding
import app.network.ServiceLocator
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.ApiRepository
import app.utils.PriceFormatter
import app.viewmodel.MenuViewModel
import app.viewmodel.getMenuData
import com.appmysite.baselibrary.sidemenu.AMSNewSliderMenu
import com.appmysite.baselibrary.sidemenu.AMSSideMenuView
import com.appmysite.baselibrary.sidemenu.AMSSubSideMenuView
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.customMenu.CustomMenu
import com.peldeno.app220990.network.models.customMenu.CustomMenuItem
import com.peldeno.app220990.network.models.defaultData.CustomProMenus
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.defaultData.Menu
import com.peldeno.app220990.ui.activities.AuthActivity
import com.peldeno.app220990.ui.activities.HomeActivity
import kotlinx.coroutines.launch
import com.appmysite.baselibrary.sidemenu.MenuItem
import com.appmysite.baselibrary.sidemenu.ComposeMenuState
import com.appmysite.baselibrary.sidemenu.SideMenuListener

/**
 * The fragment is its own SideMenuListener. Both menu views and the sub-menu view report clicks,
 * sub-menu requests and page opens back to the overrides below.
 */
class SideMenuFragment : BaseFragment<MenuViewModel, MenuBinding, ApiRepository>(), SideMenuListener {

    /**
     * Set in onViewCreated. applyMenuSettings, setupCustomerInfo and the intent helpers all read
     * it, so they may only run after that assignment.
     */
    private lateinit var defaultData: DefaultData
    private var sideMenuView: AMSSideMenuView? = null
    private var useOldMenu = true         // false when the new slider menu is shown
    /**
     * Every value handed to the new slider menu accumulates here. applyMenuSettings pushes it as a
     * whole, so the primary items must be set on it before that call.
     */
    private lateinit var amsComposeMenuValue: ComposeMenuState
    private var newSliderMenu: AMSNewSliderMenu? = null
    private var subSideMenuView: AMSSubSideMenuView? = null

    override fun createRepository(): ApiRepository {
        return ApiRepository(ServiceLocator.create(remoteDataSource))
    }

    override fun getViewModelClass(): Class<MenuViewModel> {
        return MenuViewModel::class.java
    }

    /**
     * Builds MenuBinding by hand from the inflated layout. Each required view is looked up by ID,
     * and a missing one throws a NullPointerException that names the resource.
     */
    override fun createBinding(inflater: LayoutInflater,
                               parent: ViewGroup?): MenuBinding {
        val root = inflater.inflate(
            R.layout.fragment_menu, parent,
            false
        ) as ConstraintLayout
        val amsNewSideMenu = root.findViewById<AMSNewSliderMenu?>(R.id.ams_new_side_menu)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    root.getResources().getResourceName(R.id.ams_new_side_menu)
                }"
            )
        val amsSideMenu = root.findViewById<AMSSideMenuView?>(R.id.ams_side_menu)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    root.getResources().getResourceName(R.id.ams_side_menu)
                }"
            )
        val amsSideSubMenu = root.findViewById<AMSSubSideMenuView?>(R.id.ams_side_sub_menu)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    root.getResources().getResourceName(R.id.ams_side_sub_menu)
                }"
            )
        val progressBar = root.findViewById<ProgressBar?>(R.id.progress_bar)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    root.getResources().getResourceName(R.id.progress_bar)
                }"
            )
        // The constructor order must match MenuBinding's parameters: root, new slider menu, old
        // side menu, sub-menu, progress bar.
        return MenuBinding(root, amsNewSideMenu, amsSideMenu, amsSideSubMenu, progressBar)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception anywhere in the setup is caught at the end and only printed. A failing
        // step, such as a forced null unwrap, silently stops the rest of the menu setup.
        try {
            val pref = PreferenceCache.Provider.getInstance()!!
            defaultData = PreferenceCache.getDefaultData(requireContext())
            sideMenuView = binding.amsSideMenu
            newSliderMenu = binding.amsNewSideMenu
            subSideMenuView = binding.amsSideSubMenu


            // Decide immediately which menu style to use
            val menu = defaultData.theme?.app_settings?.menu
            // The new slider menu is chosen only when primary_menu_status is present with any
            // value. A missing menu object also counts as missing status and keeps the old menu.
            useOldMenu = menu?.primary_menu_status == null

            // Only one of the two menu views is visible. Both are still configured below, so the
            // hidden one stays consistent.
            if (useOldMenu) {
                binding.amsSideMenu.visibility = View.VISIBLE
                binding.amsNewSideMenu.visibility = View.GONE
            } else {
                binding.amsSideMenu.visibility = View.GONE
                binding.amsNewSideMenu.visibility = View.VISIBLE
            }


            // Stays null when the disable flag is absent. In that case, as with any value other
            // than 1, login is not treated as disabled.
            val isLoginDisabled: Boolean? =
                defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 }
            var isLoginToView = false
            // Login is shown only when login is not disabled and store_authorization is non-zero.
            // For example, a disable flag of 0 and an authorization of 1 show it, while a disable
            // flag of 1 hides it whatever the authorization value.
            if (isLoginDisabled != true) {
                if (defaultData.store_authorization != 0) {
                    isLoginToView = true
                }
            }
            sideMenuView!!.setAMSSideMenuListener(this)
            sideMenuView!!.setVersion("Version 2.1.3")
            sideMenuView!!.initView()
            sideMenuView!!.setLoginVisibility(isLoginToView)

            newSliderMenu!!.setAMSSideMenuListener(this)
            newSliderMenu!!.setVersion("Version 2.1.3")
            newSliderMenu!!.initView()
            // The new slider menu always hides login, whatever isLoginToView says.
            newSliderMenu!!.setLoginVisibility(false)

            // The optional "fromBottom" argument switches both menus to their bottom-launched
            // mode. Only a true value has an effect, and a bad argument value is caught locally so
            // setup can continue.
            val uri = arguments
            if (uri != null) {
                try {
                    if (uri.containsKey("fromBottom")) {
                        if (uri.getBoolean("fromBottom")) {
                            sideMenuView!!.setFromBottom()
                            newSliderMenu!!.setFromBottom()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Falls back to the theme header name when app_name is empty. If that header name is
            // also missing, the forced unwrap throws and the outer catch ends the setup.
            if (defaultData.app_name.isNotEmpty()) {
                sideMenuView?.setTitleName(defaultData.app_name)
                newSliderMenu?.setTitleName(defaultData.app_name)
            } else {
                sideMenuView?.setTitleName(
                    defaultData.theme?.base_style?.header_app_name!!
                )
                newSliderMenu?.setTitleName(
                    defaultData.theme?.base_style?.header_app_name!!
                )
            }

            //Initialize
            amsComposeMenuValue = ComposeMenuState()



            // This list is shared. The custom pro branch fills it directly, and the default branch
            // fills it later inside the network observer, which captures it.
            val menuItems = ArrayList<MenuItem>()

            // Both spellings of the custom pro type are accepted. Items then come from the cached
            // data, and no network request is made.
            if (menu?.menu_type == "custompro" || menu?.menu_type == "custom_pro") {
                if (useOldMenu) {
                    // The old menu uses custom_pro_menus. Entries whose status is not 1 are
                    // skipped, and an empty or absent list leaves the old menu without items and
                    // without customer info.
                    menu.custom_pro_menus?.let { customProMenus ->
                        if (customProMenus.isNotEmpty()) {
                            for (proMenu in customProMenus) {
                                if (proMenu.status == 1) {
                                    val menuItem = MenuItem()
                                    menuItem.icon = getIconUrl(proMenu)
                                    menuItem.title = proMenu.item_name
                                    menuItem.status = proMenu.status
                                    menuItem.type = proMenu.item_type
                                    menuItem.url = proMenu.web_view_url
                                    menuItem.screen = proMenu.individual_selected_item_id
                                    menuItem.slug = proMenu.slug
                                    menuItem.restBase = proMenu.rest_base
                                    menuItem.itemTitle = proMenu.item_title
                                    menuItem.postType = proMenu.post_type
                                    menuItem.objectTitle = proMenu.`object`
                                    menuItem.isPro = true
                                    // Set per item: the icon counts as black unless its colour is
                                    // exactly the empty string.
                                    menuItem.isIconBlack =
                                        try {
                                            proMenu.item_icon_flaticon_color != ""
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            true
                                        }
                                    menuItems.add(menuItem)
                                }
                            }

                            // Customer info is added only after the items are set, so the email,
                            // phone and share entries come after the menu items.
                            sideMenuView!!.setMenuItems(menuItems)
                            setupCustomerInfo()
                        }
                    }
                } else {
                    // The new menu uses primary_menu instead. It builds nested children, and one
                    // black-icon flag applies to the whole list.
                    val proMenuItems = menu.primary_menu

                    // With primary_menu_status not 1 or an empty list, primaryMenuItems is left
                    // untouched and only the secondary menu and style are applied.
                    if (menu.primary_menu_status == 1 && !proMenuItems.isNullOrEmpty()) {
                        val isIconBlack: Boolean =
                            allIconsBlack(proMenuItems)
                        for (proMenu in proMenuItems) {

                            if (proMenu.status == 1) {
                                val menuItem = MenuItem()
                                menuItem.icon = getIconUrl(proMenu)
                                menuItem.title = proMenu.item_name
                                menuItem.status = proMenu.status
                                menuItem.type = proMenu.item_type
                                menuItem.url = proMenu.web_view_url
                                menuItem.screen = proMenu.individual_selected_item_id
                                menuItem.slug = proMenu.slug
                                menuItem.restBase = proMenu.rest_base
                                menuItem.itemTitle = proMenu.item_title
                                menuItem.postType = proMenu.post_type
                                menuItem.objectTitle = proMenu.`object`
                                menuItem.isPro = true
                                menuItem.childItems = buildProMenuItems(proMenu.children ?: emptyList())
                                menuItem.isIconBlack = isIconBlack
                                menuItems.add(menuItem)
                            }
                        }

                        amsComposeMenuValue.primaryMenuItems = (menuItems)
                    }
                }

                // Runs for both menu styles. For the old menu it does nothing, because every step
                // in applyMenuSettings is limited to the new slider menu.
                applyMenuSettings(menu)
            } else {
                // Default menu path. When the new slider menu is in use but its primary menu is
                // not enabled, only the secondary menu and style are applied and the network
                // request is skipped.
                if (!useOldMenu) {
                    // The new slider menu loads the default menu only when its primary menu is enabled
                    if (menu?.primary_menu_status != 1) {
                        if (!useOldMenu && menu != null) {
                            applyMenuSettings(menu)
                        }
                        return
                    }
                }

                // DEFAULT MENU
                binding.progressBar.visibility = View.VISIBLE

                // A missing menu API URL or missing default_menus throws here, and the outer catch
                // leaves the progress bar showing.
                val menuURL = defaultData.api_version_info?.api_ams_wc_get_menu?.apiUrl!!
                // If default_menus is a list, its text form such as "[3, 7]" loses the brackets
                // and becomes "3, 7". That text is passed as the second argument of the menu
                // request.
                val defaultMenus = menu?.default_menus?.toString()!!
                val cleaned = defaultMenus.replace("[", "")
                    .replace("]", "")

                val viewModel: MenuViewModel = getViewModel()
                // The request runs in the view model's scope and reports through menuData. The
                // observer added just after still receives the value, because LiveData delivers
                // the latest value to a newly active observer.
                viewModel.viewModelScope.launch {
                    viewModel.getMenuData(menuURL, cleaned)
                }

                try {
                    // Observing with viewLifecycleOwner stops updates once the fragment's view is
                    // destroyed.
                    viewModel.menuData.observe(
                        viewLifecycleOwner,
                        object : Observer<Any?> {
                            override fun onChanged(data: Any?) {
                                // Any non-null emission hides the progress bar, whether the
                                // request succeeded or failed.
                                val it: NetworkResult<*>? = data as NetworkResult<*>?
                                if (it != null) {
                                    binding.progressBar.visibility = View.GONE
                                    when (it) {
                                        is NetworkResult.Success -> {
                                            // On success the value is treated as a CustomMenu and
                                            // iterated as CustomMenuItem entries. Every entry is
                                            // added with status 1, and no status filter is
                                            // applied.
                                            val menuData = it.value as CustomMenu
                                            for (customMenuItem in menuData) {
                                                val menuItem = MenuItem()
                                                menuItem.title = customMenuItem.title
                                                menuItem.status = 1
                                                menuItem.type = customMenuItem.type
                                                menuItem.url = customMenuItem.url
                                                menuItem.postType = customMenuItem.post_type
                                                menuItem.childItems = buildMenuItems(customMenuItem.children)
                                                menuItem.objectTitle = customMenuItem.`object`
                                                menuItem.objectId = customMenuItem.object_id
                                                menuItem.isPro = false
                                                menuItems.add(menuItem)
                                            }
                                            // The old menu receives the list directly. The new
                                            // slider menu receives it through the shared state,
                                            // and applyMenuSettings then pushes that state.
                                            if (useOldMenu) {
                                                sideMenuView!!.setMenuItems(menuItems)
                                            } else {
                                                //UPDATE STATE
                                                amsComposeMenuValue.primaryMenuItems = (menuItems)
                                            }
                                            applyMenuSettings(menu)
                                        }

                                        else -> {
                                            // On a failed result no items are set, but the new
                                            // slider menu still gets its secondary items and
                                            // style.
                                            applyMenuSettings(menu)
                                        }
                                    }
                                }
                            }

                        })
                    // Runs right after the observer is registered, so the customer entries may be
                    // added to the old menu before the network items arrive.
                    if (useOldMenu) {
                        setupCustomerInfo()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies only when the new slider menu is active. It fills the secondary items and the style
     * values into amsComposeMenuValue, then hands the whole state to the slider in one call.
     */
    private fun applyMenuSettings(menu: Menu?) {
        if (!useOldMenu) {
            if (menu != null) {

                val proMenuItems = menu.secondary_menu

                // The secondary menu is built only when secondary_menu_status is 1 and the list
                // has entries. Inactive entries (status not 1) are dropped, and nested children go
                // through buildProMenuItems.
                if (menu.secondary_menu_status == 1 && !proMenuItems.isNullOrEmpty()) {
                    val isIconBlack: Boolean = allIconsBlack(proMenuItems)
                    val menuItems: ArrayList<MenuItem> = ArrayList()
                    for (proMenu in proMenuItems) {
                        if (proMenu.status == 1) {
                            val menuItem = MenuItem()
                            menuItem.icon = getIconUrl(proMenu)
                            menuItem.title = proMenu.item_name
                            menuItem.status = proMenu.status
                            menuItem.type = proMenu.item_type
                            menuItem.url = proMenu.web_view_url
                            menuItem.screen = proMenu.individual_selected_item_id
                            menuItem.slug = proMenu.slug
                            menuItem.restBase = proMenu.rest_base
                            menuItem.itemTitle = proMenu.item_title
                            menuItem.postType = proMenu.post_type
                            menuItem.objectTitle = proMenu.`object`
                            menuItem.isPro = true
                            menuItem.childItems = buildProMenuItems(proMenu.children ?: emptyList())
                            menuItem.isIconBlack = isIconBlack
                            menuItems.add(menuItem)
                        }
                    }
                    amsComposeMenuValue.secondaryMenuItems = menuItems
                }
            }
        }

        if (!useOldMenu) {
            val settings =
                defaultData.theme?.app_settings?.menu?.settings

            if (settings != null) {

                // The colour settings are read from each setting's app_data through u2_2.L. Where
                // only one colour is needed, the first entry of its colors list is taken, and a
                // null list gives null.
                amsComposeMenuValue.menuBackground = u2_2.L(settings.menu_bg_colour_object?.app_data)
                amsComposeMenuValue.menuText = (settings.menu_text)
                amsComposeMenuValue.menuBarType = (settings.menu_bar_type)
                amsComposeMenuValue.isPreviewMode = (false)
                amsComposeMenuValue.menuBorderColor =
                    u2_2.L(settings.menu_border_colour_object?.app_data).colors?.get(0)
                amsComposeMenuValue.menuTextColor =
                    u2_2.L(settings.menu_text_colour_object?.app_data).colors?.get(0)

                // The logo URL is built only for a non-empty logo name. For example, aws_url "a",
                // user 5, app 9, flaticon folder "f" and logo "x.png" give "a/5/9/f/x.png".
                if (settings.menu_logo.isNotEmpty()) {
                    val logoUrl =
                        "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/" +
                                "${defaultData.aws_directory?.icons?.flaticon}/" +
                                settings.menu_logo
                    amsComposeMenuValue.menuLogoUrl = (logoUrl)
                }

                // Primary menu
                amsComposeMenuValue.primaryTextColor =
                    u2_2.L(settings.primary_menu_text_color_object?.app_data).colors?.get(0)
                amsComposeMenuValue.primaryIconColor =
                    u2_2.L(settings.primary_menu_icon_color_object?.app_data).colors?.get(0)
                amsComposeMenuValue.primaryGridBorderColor =
                    u2_2.L(settings.primary_menu_grid_border_colour_object?.app_data).colors?.get(0)
                amsComposeMenuValue.primaryGridBackground =
                    u2_2.L(settings.primary_menu_grid_bg_colour_object?.app_data)
                amsComposeMenuValue.primaryIconShape = settings.primary_menu_icon_shape

                // The grid, text and icon switches are converted to booleans through k2_2.c0
                // before they go into the state.
                amsComposeMenuValue.primaryShowGrid = k2_2.c0(settings.primary_menu_show_grid_layout)
                amsComposeMenuValue.primaryShowText = k2_2.c0(settings.primary_menu_show_text)
                amsComposeMenuValue.primaryShowIcons = k2_2.c0(settings.primary_menu_show_icons)

                amsComposeMenuValue.primaryGridColumn = settings.primary_menu_grid_column

                // Secondary menu
                amsComposeMenuValue.secondaryTextColor =
                    u2_2.L(settings.secondary_menu_text_color_object?.app_data).colors?.get(0)
                amsComposeMenuValue.secondaryIconColor =
                    u2_2.L(settings.secondary_menu_icon_color_object?.app_data).colors?.get(0)
                amsComposeMenuValue.secondaryGridBorderColor =
                    u2_2.L(settings.secondary_menu_grid_border_color_object?.app_data).colors?.get(0)
                amsComposeMenuValue.secondaryGridBackground =
                    u2_2.L(settings.secondary_menu_grid_bg_color_object?.app_data)
                amsComposeMenuValue.secondaryIconShape = settings.secondary_menu_icon_shape

                amsComposeMenuValue.secondaryShowGrid = (k2_2.c0(settings.secondary_menu_show_grid_layout))
                amsComposeMenuValue.secondaryShowText = k2_2.c0(settings.secondary_menu_show_text)
                amsComposeMenuValue.secondaryShowIcons = k2_2.c0(settings.secondary_menu_show_icons)

                amsComposeMenuValue.secondaryGridColumn = settings.secondary_menu_grid_column
            }

            // Apply settings
            newSliderMenu!!.setMenuValue(amsComposeMenuValue)
        }
    }


    /**
     * Shows the sub-menu overlay for the tapped item. The listener is registered again on each
     * call, so sub-menu clicks also come back to this fragment.
     */
    override fun showSubMenu(
        item: MenuItem,
        menu: ComposeMenuState,
        isFromNewMenu: Boolean
    ) {
        binding.amsSideSubMenu.visibility =View.VISIBLE
        subSideMenuView = binding.amsSideSubMenu
        subSideMenuView?.setTitleName(item.title ?: "")
        subSideMenuView?.setSubMenuItem(item, menu, isFromNewMenu)
        subSideMenuView?.setAMSSideSubMenuListener(this)
    }

    /**
     * Hiding the overlay only changes visibility. The sub-menu keeps its last item until
     * showSubMenu replaces it.
     */
    override fun hideSubMenu() {
        binding.amsSideSubMenu.visibility =View.GONE
    }


    /**
     * The flag is never reset inside the loop. If the first entry is not "black", the result is
     * false at once. If it is black, every later entry passes, so the first entry decides. An
     * empty list gives true.
     */
    private fun allIconsBlack(sampleData: List<CustomProMenus>): Boolean {
        var result = true
        try {
            var isIconBlack = false
            for (proMenu in sampleData) {
                if (!proMenu.item_icon_flaticon_color.isNullOrEmpty() &&
                    proMenu.item_icon_flaticon_color == "black"
                ) {
                    isIconBlack = true
                }
                if (!isIconBlack) {
                    return false
                }
            }
            result = isIconBlack
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Adds the contact and share entries to the old menu only. Nothing is added unless
     * enable_customer_information_bool is 1.
     */
    private fun setupCustomerInfo() {
        val customerInfo =
            defaultData.theme?.app_settings?.customer_information
        if (customerInfo != null) {
            if (customerInfo.enable_customer_information_bool == 1) {


                // The icon URLs share the aws_url/user_id/app_id/icons/ base. An empty icon name
                // gives an empty URL rather than a bare base path. A null icon name, or a null
                // title below, throws, and the exception is caught in onViewCreated.
                val iconUrl =
                    "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/icons/"
                val emailIcon = if (customerInfo.business_email_icon!!
                        .isNotEmpty()
                ) "${iconUrl}${customerInfo.business_email_icon}" else ""
                val phoneIcon = if (customerInfo.business_phone_icon!!
                        .isNotEmpty()
                ) "${iconUrl}${customerInfo.business_phone_icon}" else ""
                val shareIcon =
                    if (customerInfo.share_app_icon!!
                            .isNotEmpty()
                    ) "${iconUrl}${customerInfo.share_app_icon}" else ""

                // Each entry needs its enable flag set to 1 and a non-empty value. The icon is
                // black only when its colour is exactly "black".
                if (customerInfo.enable_business_email_bool == 1) {
                    var isIconBlack = false
                    if (customerInfo.business_email_iconcolor != null && customerInfo.business_email_iconcolor!!
                            .isNotEmpty() && customerInfo.business_email_iconcolor == "black"
                    ) isIconBlack =
                        true


                    if (!customerInfo.business_email_value.isNullOrEmpty()
                    ) sideMenuView!!.addEmailItem(
                        customerInfo.business_email_title!!,
                        emailIcon,
                        isIconBlack
                    )
                }

                if (customerInfo.enable_business_phone_bool == 1) {
                    var isIconBlack = false
                    if (customerInfo.business_phone_iconcolor != null && customerInfo.business_phone_iconcolor!!
                            .isNotEmpty() && customerInfo.business_phone_iconcolor == "black"
                    ) isIconBlack =
                        true
                    if (!customerInfo.business_phone_value.isNullOrEmpty()
                    ) sideMenuView!!.addPhoneItem(
                        customerInfo.business_phone_title!!,
                        phoneIcon,
                        isIconBlack
                    )
                }

                if (customerInfo.enable_share_app_bool == 1) {
                    var isIconBlack = false
                    if (customerInfo.share_app_iconcolor != null && customerInfo.share_app_iconcolor!!.isNotEmpty() && customerInfo.share_app_iconcolor == "black") isIconBlack =
                        true
                    if (!customerInfo.share_app_value.isNullOrEmpty()
                    ) sideMenuView!!.addShareItem(
                        customerInfo.share_app_title!!,
                        shareIcon,
                        isIconBlack
                    )
                }
            }
        }
    }

    /**
     * The item type picks the action. "email", "share" and "phone" are matched ignoring case. Any
     * other type is turned back into a CustomProMenus so that HomeActivity can resolve a fragment
     * for it.
     */
    override fun onMenuItemClick(position: MenuItem) {

        val strUrl = position.type ?: ""

        if (strUrl.equals(
                "email",
                true
            )
        ) {
            sendEmail()
        } else if (strUrl.equals("share", true)) {
            shareApp()
        } else if (strUrl.equals(
                "phone",
                true
            )
        ) {
            dialPhone()
        } else {
            // Null fields become empty strings, and item_icon is always empty because the target
            // fragment is resolved from the type, slug, ids and URL.
            val subCustomMenu = CustomProMenus(
                status = position.status,
                item_name = position.title,
                item_type = position.type ?: "",
                rest_base = position.restBase ?: "",
                slug = position.slug ?: "",
                post_type = position.postType,
                item_title = position.itemTitle ?: "",
                web_view_url = position.url ?: "",
                individual_selected_item_id = position.screen ?: "",
                item_icon = "",
                `object` = position.objectTitle ?: "",
                object_id = position.objectId ?: "",
                object_type = position.objectType ?: "",
                is_pro = position.isPro
            )
            // A null fragment from getFragmentForMenu does nothing. A host that is not a
            // HomeActivity throws a cast exception, which is caught and printed.
            try {
                (requireActivity() as HomeActivity).getFragmentForMenu(
                    subCustomMenu
                )?.let {
                    (requireActivity() as HomeActivity).loadFragment(
                        it,
                        true
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Unlike the page-open methods below, registration tolerates a host that is not a
     * HomeActivity.
     */
    override fun registerWithHost() {
        try {
            (requireActivity() as HomeActivity).registerFragment(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    /**
     * These casts are not caught, so opening the About or Settings page needs a HomeActivity host.
     */
    override fun openSecondPage() {
        (requireActivity() as HomeActivity).loadFragment(
            AboutFragment(),
            true
        )
    }

    override fun openFirstPage() {
        (requireActivity() as HomeActivity).loadFragment(
            SettingsFragment(),
            true
        )
    }

    /**
     * Shares share_app_value as plain text through the system chooser. setupCustomerInfo adds the
     * share entry only when that value is non-empty.
     */
    override fun shareApp() {
        val context = requireContext()
        val builder = ShareCompat.IntentBuilder(context)
        builder.setType("text/plain")

        val shareBody =  defaultData.theme?.app_settings?.customer_information?.share_app_value
        builder.setText(shareBody)
        builder.setChooserTitle("Share URL")
        builder.startChooser()
    }

    /**
     * ACTION_SENDTO with a mailto URI is handled only by mail apps. If none is installed, the
     * start fails and the exception is printed.
     */
    override fun sendEmail() {
        try {
            val email = defaultData.theme?.app_settings?.customer_information?.business_email_value
            Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:$email")
                requireActivity().startActivity(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so no
     * call permission is needed.
     */
    override fun dialPhone() {
        val uri = "tel:" + defaultData.theme?.app_settings?.customer_information?.business_phone_value
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(uri))
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * FromStartUp is false because the auth screen is opened from the menu and not from app
     * start-up.
     */
    override fun openAuth() {
        val intent =
            Intent(requireActivity(), AuthActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("FromStartUp", false)
        intent.putExtras(bundle)
        startActivity(
            intent
        )
    }

    companion object {
        /**
         * The prefix is chosen by item_icon_type, and any other or null type uses the default
         * prefix. For example, type "bold" and icon "cart.png" give boldIconUrl followed by
         * "cart.png".
         */
        fun getIconUrl(menu: CustomProMenus): String {
            var iconURL = ""
            iconURL = when (menu.item_icon_type) {
                "regular" -> PriceFormatter.regularIconUrl + "" + menu.item_icon
                "light" -> PriceFormatter.lightIconUrl + "" + menu.item_icon
                "bold" -> PriceFormatter.boldIconUrl + "" + menu.item_icon
                else ->
                    PriceFormatter.defaultIconUrl + "" + menu.item_icon
            }
            return iconURL
        }

        /**
         * Converts nested pro entries recursively and keeps only status-1 entries at each level,
         * so an inactive parent also hides its children. Null children count as none. The
         * black-icon flag is not set on these items.
         */
        private fun buildProMenuItems(
            children: List<CustomProMenus>
        ): ArrayList<MenuItem> {
            val childList = ArrayList<MenuItem>()
            for (customMenuItem in children) {
                if (customMenuItem.status == 1) {
                    val menuItem = MenuItem()
                    menuItem.icon = getIconUrl(customMenuItem)
                    menuItem.title = customMenuItem.item_name
                    menuItem.status = customMenuItem.status
                    menuItem.type = customMenuItem.item_type
                    menuItem.url = customMenuItem.web_view_url
                    menuItem.screen = customMenuItem.individual_selected_item_id
                    menuItem.slug = customMenuItem.slug
                    menuItem.restBase = customMenuItem.rest_base
                    menuItem.itemTitle = customMenuItem.item_title
                    menuItem.postType = customMenuItem.post_type
                    menuItem.objectTitle = customMenuItem.`object`
                    menuItem.isPro = true
                    menuItem.childItems = buildProMenuItems(customMenuItem.children ?: emptyList())
                    childList.add(menuItem)
                }
            }
            return childList
        }
        /**
         * Converts network menu children recursively without filtering. Every child gets status 1
         * and isPro false, and the depth follows the data.
         */
        fun buildMenuItems(
            children: List<CustomMenuItem>
        ): ArrayList<MenuItem> {
            val childList: ArrayList<MenuItem> = ArrayList()
            for (customMenuItem in children) {
                val menuItem = MenuItem()
                menuItem.title = customMenuItem.title
                menuItem.status = 1
                menuItem.type = customMenuItem.type
                menuItem.url = customMenuItem.url
                menuItem.childItems = buildMenuItems(customMenuItem.children)
                menuItem.objectTitle = customMenuItem.`object`
                menuItem.objectId = customMenuItem.object_id
                menuItem.isPro = false
                childList.add(menuItem)
            }
            return childList
        }
    }
}
