/*
 * Runs the start screen: it inflates the layout into DefaultDataBinding, wires Continue and Skip,
 * starts LoginService in the foreground, and turns the default data it receives into a route.
 * handleDefaultData caches that data as JSON and copies its API flags and base URLs into u2_2. For
 * service 5 it fetches settings before routing; for other services it routes at once.
 * routeMultisite chooses between a store matched by device country, the store picker and
 * navigateToHome. navigateToHome puts the consent form and the login screen ahead of HomeActivity.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import androidx.core.content.ContextCompat
import app.base.BaseFragment
import app.clicks2.ClickHandler
import app.base.BaseRepository
import com.peldeno.app220990.databinding.DefaultDataBinding
import app.network.ServiceLocator
import app.network.api.ApiService
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.SplashRepository
import app.viewmodel.AppConfigViewModel
import app.utils.PriceFormatter
import app.viewmodel.getSettings
import androidx.compose.ui.platform.u2_2
import com.google.android.gms.internal.measurement.k2_2
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.defaultData.ApiVersionInfo
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.services.LoginService
import com.peldeno.app220990.ui.activities.HomeActivity
import com.peldeno.app220990.ui.activities.MainActivity
import kotlinx.coroutines.launch

class GettingStartedFragment : BaseFragment<AppConfigViewModel, DefaultDataBinding, BaseRepository>() {

    /**
     * Inflates without attaching, so container only supplies layout params. Every listed child is
     * checked, but only btnContinue, progressBar and tvSkip are kept in the binding.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DefaultDataBinding {
        val view = inflater.inflate(R.layout.fragment_getting_started, container, false)
        // Binds the required child views; the id of the first missing one is reported.
        var missingId = R.id.btn_continue
        val btnContinue = ViewBindings.findChildViewById<TextView>(view, R.id.btn_continue)
        if (btnContinue != null) {
            missingId = R.id.center_guide
            if (ViewBindings.findChildViewById<Guideline>(view, R.id.center_guide) != null) {
                missingId = R.id.img_app_icons
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.img_app_icons) != null) {
                    missingId = R.id.progress_bar
                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                    if (progressBar != null) {
                        missingId = R.id.top_guide
                        if (ViewBindings.findChildViewById<Guideline>(view, R.id.top_guide) != null) {
                            missingId = R.id.tv_skip
                            val tvSkip = ViewBindings.findChildViewById<TextView>(view, R.id.tv_skip)
                            if (tvSkip != null) {
                                missingId = R.id.txt_websites_to_apps
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.txt_websites_to_apps) != null) {
                                    missingId = R.id.website_to_app_desc
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.website_to_app_desc) != null) {
                                        // The root is cast to ConstraintLayout; the two
                                        // guidelines, the icon and the two texts only have to
                                        // exist.
                                        return DefaultDataBinding(view as ConstraintLayout, btnContinue, progressBar, tvSkip)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if img_app_icons is absent, missingId was set to it just before its check, so
        // the message names that id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createRepository(): BaseRepository {
        // The cast to ApiService fails with ClassCastException if ServiceLocator.create returns
        // another type.
        return SplashRepository(ServiceLocator.create(remoteDataSource) as ApiService)
    }

    override fun getViewModelClass(): Class<AppConfigViewModel> {
        return AppConfigViewModel::class.java
    }

    /**
     * The given fragment replaces the one in R.id.container and the transaction goes on the back
     * stack, so Back returns to this screen. commit runs later and throws if the activity state
     * was already saved.
     */
    fun replaceFragment(fragment: BaseFragment<*, *, *>){
        val transaction: FragmentTransaction =
            (requireActivity()).supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        transaction.addToBackStack(null)
        transaction.commit()

    }
    /**
     * Null data only shows the error message. Otherwise the data is saved to PreferenceCache
     * twice: first as received, then with an empty ApiVersionInfo filled in where api_version_info
     * was absent.
     */
    fun handleDefaultData(data: DefaultData?) {
        k2_2.V(binding.progressBar)
        if(data!=null){
            val gson = Gson()
            val response = gson.toJson(data)
            // PreferenceCache.instance is created on demand before every save, here and in the
            // observer below.
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            PreferenceCache.saveDefaultData(requireContext(), response)
            // The JSON round trip makes defaultData a separate object from data. The default
            // filled in below changes only defaultData, and the service-5 checks further down
            // still read data.
            val defaultData: DefaultData = Gson().fromJson(response, DefaultData::class.java)
            u2_2.q0(defaultData)
            // An api_v2_status of 1 sets u2_2.t to true; any other value, including 0, sets it to
            // false. Each base URL keeps its earlier value when the data carries null.
            u2_2.t = defaultData.api_v2_status == 1
            u2_2.x = defaultData.api_v1_baseurl ?: u2_2.x
            u2_2.y = defaultData.api_v2_baseurl ?: u2_2.y
            if (defaultData.api_version_info == null) {
                defaultData.api_version_info = ApiVersionInfo()
            }
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            PreferenceCache.saveDefaultData(requireContext(), Gson().toJson(defaultData))
            // Default data of service 5 without the settings' address (no api_version_info) stops here.
            if (data.service == 5 && data.api_version_info?.api_ams_wc_get_all_settings?.apiUrl == null) {
                k2_2.z0(this, getString(R.string.some_error_occured))
                return
            }
            // Service 5 first requests settings from the URL checked above, and routing then waits
            // for the observer below. Every other service routes here.
            if (data.service == 5) {
                val appConfigViewModel = viewModel
                // The !! cannot throw, because the null case already returned above.
                val apiUrl = data.api_version_info?.api_ams_wc_get_all_settings?.apiUrl!!
                appConfigViewModel.getSettings(apiUrl)
            }
            else {
                routeMultisite(data)
            }

            // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
            // Only Success is handled: its value is stored as JSON before routing, and any other
            // result leaves the screen as it is.
            viewModel.settingsDataState.observe(viewLifecycleOwner, {

                when(it){
                    is NetworkResult.Success -> {
                        if (PreferenceCache.instance == null) {
                            PreferenceCache.instance = PreferenceCache()
                        }
                        PreferenceCache
                            .saveSettingsData(requireContext(), Gson().toJson(it.value))
                        if(response!=null) {
                            routeMultisite(data)
                        }else{
                            k2_2.z0(this, getString(R.string.some_error_occured))
                        }
                    }
                    else -> {}
                }
            })
        }else {
            k2_2.z0(this, getString(R.string.some_error_occured))
        }
    }

    @SuppressLint("HardwareIds")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Continue loads the default data and routes on from it (ClickHandler case 14).
        binding.btnContinue.setOnClickListener(ClickHandler(14, this))

        // While this screen waits, LoginService listens on this device's channel (named after its
        // ANDROID_ID) for a login pushed from the builder.
        ContextCompat.startForegroundService(requireContext(), Intent(requireContext(), LoginService::class.java))

        // Skip opens HomeActivity directly, without the consent, login or multisite checks, and
        // finishes the host activity so Back does not return here.
        binding.tvSkip.setOnClickListener {
            startActivity(Intent(requireActivity(), HomeActivity::class.java))
            (requireActivity()).finish()
        }
    }

    /**
     * Goes to home when multisite is off, a store was already picked ("multiSite" flag), there are
     * no connected stores, or exactly one store matches the device country and has a client id.
     * Otherwise the store picker opens. Any exception is printed and an error message is shown;
     * the screen stays as it is.
     */
    fun routeMultisite(data:DefaultData)
    {
        try {

            // Only a status of exactly 1 counts; a missing theme, add-on or feature is treated as
            // off.
            val isMultiSiteEnabled=data.theme?.subscription_add_ons?.multisite_support_feature?.status==1
            if (isMultiSiteEnabled){
                // Mode 0 is Context.MODE_PRIVATE; navigateToHome reads the same file.
                val shared = requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    0
                )

                if(shared?.getBoolean("multiSite",false)==true){
                    navigateToHome(data)
                }
                else{
                    // A null store list and an empty one both end in navigateToHome.
                    val list= data.multisite_connected_stores?.let {
                        it.toMutableList()
                    }
                    if(list.isNullOrEmpty()){
                        navigateToHome(data)
                    }else{
                       // The country comes from the configuration's locale. A null context or
                       // locale throws here, and the catch below shows the error.
                       val countryCode= context?.resources?.configuration?.locale?.country!!
                       var count=0
                       var id: String? = ""
                        var siteName: String? = ""
                        var secret: String? = ""
                        // Every store whose country matches is counted, and the last match
                        // supplies id, name and secret. Example: stores for US, us and DE with
                        // country US give count 2, so the picker opens.
                        list.forEach { stores ->
                            if (countryCode.equals(stores.country_iso, ignoreCase = true)) {
                                count++
                                id = stores.client_id
                                siteName=stores.app_name
                                secret = stores.client_secret
                            }
                        }
                        // A single match whose client_id is null also opens the picker.
                        if(count==1&&id!=null){
                            // That store is kept as picked, as MultiSiteFragment keeps a pick, and
                            // the app starts again on it unless it is the store already loaded.
                            PreferenceCache.saveBoolean("multiSite", true, requireContext())
                            PreferenceCache.saveStringPreference(requireContext(), "MergeAppName", siteName ?: "")
                            if (id != k2_2.y) {
                                // An absent secret or name is saved as an empty string. This
                                // fragment's activity is not finished before MainActivity starts.
                                PriceFormatter.saveCredentials(requireContext(), id!!, secret ?: "", siteName ?: "")
                                startActivity(Intent(requireContext(), MainActivity::class.java))
                            } else
                            navigateToHome(data)
                        }else{
                            showFromStartScreen()
                        }
                    }
                   }
            }else{
                navigateToHome(data)
            }

        }catch (e:Exception){
            // Any exception from the routing above ends here, including one thrown by a fragment
            // commit.
            e.printStackTrace()
            k2_2.z0(this, getString(R.string.some_error_occured))
        }
    }

    /**
     * requireActivity throws if the fragment is not attached to an activity.
     */
    override fun provideApplication()=requireActivity().application

    /**
     * The checks run in order and the first that applies wins: consent form, then login, then
     * HomeActivity.
     */
    fun navigateToHome(data:DefaultData)
    {
        // A null status yields null, and the == true test treats that as off.
        val isConsentFormEnabled=data.theme?.subscription_add_ons?.consent_form_feature?.status?.let { it == 1 }
        if (isConsentFormEnabled == true){
            if(data.theme?.subscription_add_ons?.consent_form_feature?.data?.form_bool == 1){
                val shared = requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    0
                )
                // A missing consentData flag counts as false, so the form is shown until that flag
                // is stored as true.
                if( shared?.getBoolean("consentData",false)==false){
                    replaceFragment(ConsentFragment())
                    return
                }
            }
        }
        val isLoginFirstScreen=data.theme?.app_settings?.general_settings?.is_login_first_screen==1
        if (isLoginFirstScreen) {
            val shared = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                0
            )
            // Login is shown only when the user is not logged in and store_authorization is
            // anything other than 0.
            if(shared?.getBoolean("isLoggedIn", false)==false
                &&data.store_authorization!=0){
                //start login
                replaceFragment(LoginFragment())
                return
            }
        }
        // If the fragment is no longer attached, nothing happens and no error is raised.
        if (isAdded) {
            val activity = requireActivity()
            val intent = Intent(activity, HomeActivity::class.java)
            // CLEAR_TASK with NEW_TASK removes every activity in the task before HomeActivity
            // starts, so Back cannot return to this start screen.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * Opens MultiSiteFragment with fromStart set to true, placed on the back stack in the same way
     * as replaceFragment.
     */
    fun showFromStartScreen() {
        val ft: FragmentTransaction =
            (requireActivity()).supportFragmentManager.beginTransaction()
        val fragment = MultiSiteFragment()
        fragment.arguments=Bundle().apply { putBoolean("fromStart", true) }
        ft.replace(R.id.container, fragment)
        ft.addToBackStack(null)
        ft.commit()
    }
}
