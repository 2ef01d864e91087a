/*
 * Shows a list of connected stores from the cached default app data and lets the user pick one.
 * onViewCreated sets up the title bar from the "fromBottom" and "fromStart" arguments, then builds
 * one MultiSiteItem per connected store and hands the list to the merge-app view. Picking a site
 * calls back into onSiteSelected. That method saves the site's credentials and the multi-site
 * flag, then starts MainActivity. The binding must exist before onViewCreated runs, because every
 * step there casts it to FragmentMultiSiteBinding.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.base.BaseRepository
import com.appmysite.baselibrary.mergeapp.MergeAppListener
import com.appmysite.baselibrary.mergeapp.MultiSiteItem
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.repository.SplashRepository
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.network.ServiceLocator
import app.viewmodel.AppConfigViewModel
import com.appmysite.baselibrary.mergeapp.AMSMergeAppView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.databinding.FragmentMultiSiteBinding
import com.peldeno.app220990.ui.activities.HomeActivity
import com.peldeno.app220990.ui.activities.MainActivity
import java.util.Locale

/**
 * Listens to both the merge-app view and the title bar, so user actions on either come back to
 * this fragment.
 */
class MultiSiteFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>(), MergeAppListener, TitleBarListener {
    /**
     * Set only in onViewCreated, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var amsmergeapp: AMSMergeAppView

    override fun createBinding(inflater: LayoutInflater,
                               container: ViewGroup?): ViewBinding {
        // Passes false for attachToParent because the fragment framework adds the returned view to
        // the container itself.
        return FragmentMultiSiteBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): BaseRepository {
        // The cast to ApiService throws ClassCastException if ServiceLocator returns any other
        // type.
        return SplashRepository(ServiceLocator.create(remoteDataSource) as ApiService)
    }

    override fun getViewModelClass(): Class<AppConfigViewModel> {
        return AppConfigViewModel::class.java
    }
    override fun onTitleClick() {

    }
    override fun onSearchTextChanged(message: String) {
    }
    /**
     * Hands the button to HomeActivity, so this path needs that activity as host.
     */
    override fun onLeftButtonClick(titleBarButton: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(titleBarButton, this)
    }

    override fun onRightButtonClick(titleBarButton: AMSTitleBar.RightButton) {
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast matches the binding type returned by createBinding.
        amsmergeapp = (binding as FragmentMultiSiteBinding).amsMergeApp
        (binding as FragmentMultiSiteBinding).titleBar.setTitleBarHeading("Site")
        (binding as FragmentMultiSiteBinding).titleBar.setTitleBarListener(this)
       // fromBottom true gives MENU when the host has a menu and NONE otherwise, and false gives
       // BACK. A missing key leaves the layout default, and any exception, such as a host that is
       // not HomeActivity, is swallowed without changing the button.
       try {
            if (arguments != null){
                if (arguments!!.containsKey("fromBottom")) {
                    if (arguments!!.getBoolean("fromBottom")) {
                        if ((requireActivity() as HomeActivity).hasMenu()) {
                            (binding as FragmentMultiSiteBinding).titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {

                            (binding as FragmentMultiSiteBinding).titleBar.setLeftButton( AMSTitleBar.LeftButton.NONE)
                        }
                    } else {
                        (binding as FragmentMultiSiteBinding).titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
                    }
                }
            }
        }catch (e: Exception){

        }
       // fromStart true shows the plain heading and hides the title bar, and false does the
       // reverse. A missing key keeps the layout defaults.
       try {
            if (arguments != null){
                if (arguments!!.containsKey("fromStart")) {
                    if (arguments!!.getBoolean("fromStart")) {
                        (binding as FragmentMultiSiteBinding).tvHeading.visibility = View.VISIBLE
                        (binding as FragmentMultiSiteBinding).titleBar.visibility = View.GONE
                    } else {
                        (binding as FragmentMultiSiteBinding).tvHeading.visibility = View.GONE
                        (binding as FragmentMultiSiteBinding).titleBar.visibility = View.VISIBLE
                    }
                }
            }
        }catch (e: Exception){

        }

        amsmergeapp.setMergeAppListener(this)
        // Under MainActivity the activity's imagesGroup is hidden so it does not show alongside
        // this screen.
        if (activity is MainActivity) {
            val mainActivity = activity as MainActivity
            mainActivity.imagesGroup.visibility = View.GONE
        }
        var mergeAppItemData: MultiSiteItem
        // Creates the singleton on first use, before getDefaultData reads from it.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val data = PreferenceCache.getDefaultData(requireContext())

        // With a null or empty store list nothing is passed to the merge-app view.
        if(data.multisite_connected_stores != null && data.multisite_connected_stores.isNotEmpty()){
            val mergeAppItemDataList: MutableList<MultiSiteItem> = mutableListOf()
            // Builds one item per store and keeps the stored order.
            for (index in 0 until data.multisite_connected_stores.size) {
                mergeAppItemData = MultiSiteItem()
                mergeAppItemData.clientId = data.multisite_connected_stores[index].client_id
                // Read without being stored in the item
                data.multisite_connected_stores[index].country_iso
                mergeAppItemData.clientSecret = data.multisite_connected_stores[index].client_secret
                mergeAppItemData.countryName = data.multisite_connected_stores[index].country_name
                mergeAppItemData.appName = data.multisite_connected_stores[index].app_name
                data.multisite_connected_stores[index].is_parent
                mergeAppItemData.showAppIcon = data.multisite_connected_stores[index].show_app_icon
                mergeAppItemData.showAppName = data.multisite_connected_stores[index].show_app_name
                mergeAppItemData.showCountryFlag = data.multisite_connected_stores[index].show_country_flag
                mergeAppItemData.showCountryName = data.multisite_connected_stores[index].show_country_name
                mergeAppItemData.showSiteUrl = data.multisite_connected_stores[index].show_site_url
                if (data.multisite_connected_stores[index].store_url.isNotEmpty() && data.multisite_connected_stores[index].store_url.contains("http", false)) {
                    mergeAppItemData.storeUrl = data.multisite_connected_stores[index].store_url
                }
                // Prefer the country flag; otherwise fall back to the app icon
                if (data.multisite_connected_stores[index].show_country_flag == 1) {
                    // The ISO code is lowercased with Locale.ROOT so the file name does not depend
                    // on the device locale; for example, flag_url "F/" with "IN" gives "F/in.png".
                    mergeAppItemData.imageUrl = (data.aws_directory?.countriesFlagUrl?.flag_url
                            + data.multisite_connected_stores[index].country_iso.lowercase(
                        Locale.ROOT
                    )) + ".png"
                } else {
                    // If neither show_country_flag nor show_app_icon is 1, imageUrl is not set.
                    if (data.multisite_connected_stores[index].show_app_icon == 1) {
                        // The path is aws_url/user_id/app_id/ followed by the icon display
                        // directory and the icon file name.
                        mergeAppItemData.imageUrl =
                            data.aws_url + "/" + data.multisite_connected_stores[index].user_id + "/" + data.multisite_connected_stores[index].app_id + "/" +
                                    data.aws_directory?.appIcon?.display +
                                    data.multisite_connected_stores[index].app_icon_image
                    }
                }
                mergeAppItemDataList.add(mergeAppItemData)
            }

            // toList passes a separate read-only list, so the local mutable list is not shared
            // with the view.
            amsmergeapp.n(mergeAppItemDataList.toList())
        }
    }

    override fun onSearchClose() {

    }
    /**
     * Saves in this order: client_id, client_secret, the multiSite flag and then the app name. A
     * null clientId throws before anything is written. A null clientSecret throws after client_id
     * is saved, and the catch then only prints the trace, so MainActivity is not started.
     */
    override fun onSiteSelected(mergeAppItemData: MultiSiteItem) {
        try {
            PreferenceCache.saveStringPreference(requireContext(),"client_id", mergeAppItemData.clientId!!)
            PreferenceCache.saveStringPreference(requireContext(),"client_secret", mergeAppItemData.clientSecret!!)
            PreferenceCache.saveBoolean("multiSite", true, requireContext())
            PreferenceCache.saveStringPreference(requireContext(),"MergeAppName", mergeAppItemData.appName ?: "")
            // Keep the selected site's credentials in memory as well
            com.google.android.gms.internal.measurement.k2_2.y = mergeAppItemData.clientId!!
            com.google.android.gms.internal.measurement.k2_2.z_3 = mergeAppItemData.clientSecret!!
            val intent =Intent(requireContext(), MainActivity::class.java)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }
}
