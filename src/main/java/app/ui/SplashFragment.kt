/*
 * Runs the app's start-up screen: it restores any stored store credentials, asks for init data or,
 * when offline, for default data, and acts on what that data holds. Default data comes first from
 * the v2 endpoint, then the wc endpoint, and last from the copy kept in PreferenceCache.
 * handleDefaultData is the hub: it caches the data, sets the app language, updates u2_2's flags
 * and base URLs, and may load settings first. It then starts the dashboard request and picks an
 * app-open ad, a multisite store choice or plain navigation. Results arrive through LiveData
 * observers tied to viewLifecycleOwner, so these methods need the view to exist.
 */
package app.ui

import androidx.lifecycle.ViewModel
import app.network.ServiceLocator
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.u2_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.base.BaseFragment
import app.base.BaseRepository
import app.common.FragmentViewModelDelegate
import com.peldeno.app220990.databinding.SplashBinding
import app.network.api.AdPositionComparator
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.SplashRepository
import app.utils.PriceFormatter
import app.viewmodel.AppConfigViewModel
import app.viewmodel.getAsyncDashboard
import app.viewmodel.getDefaultDataV1
import app.viewmodel.getDefaultDataV2
import app.viewmodel.getInitData
import app.viewmodel.getSettings
import com.google.android.gms.internal.measurement.k2_2
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.defaultData.ApiVersionInfo
import com.peldeno.app220990.network.models.defaultData.AppMonetizationDataItem
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.ui.activities.MainActivity
import java.util.Locale

class SplashFragment : BaseFragment<AppConfigViewModel, SplashBinding, BaseRepository>() {
    /**
     * Holds the ad unit id that showAppOpenAd sets before the ad is shown.
     */
    val coroutineScope = FragmentViewModelDelegate()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Both credentials are read with an empty default, and "0" is handled the same as empty by
        // the check below.
        val clientId = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("client_id", "").toString()
        val clientSecret = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("client_secret", "").toString()
        // The stored pair is copied only when at least one of them is set. If only client_id is
        // set, the empty or "0" secret is still copied into k2_2.z_3. Either way init data is then
        // requested.
        if ((clientId == "0" || clientId.isEmpty()) && (clientSecret == "0" || clientSecret.isEmpty())) {
            fetchInitData()
        } else {
            // The store picked earlier (store picker or My apps) is the one every later start asks for.
            k2_2.y = clientId
            k2_2.z_3 = clientSecret
            fetchInitData()
        }
    }

    /**
     * Inflated without attaching, because the fragment manager attaches the returned root view
     * itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SplashBinding = SplashBinding.inflate(inflater, container, false)

    override fun createRepository(): BaseRepository {
        // The repository is built on a service created from remoteDataSource, which BaseFragment
        // provides.
        return SplashRepository(ServiceLocator.create(remoteDataSource))
    }

    override fun getViewModelClass(): Class<AppConfigViewModel> = AppConfigViewModel::class.java

    override fun provideApplication(): Application = requireActivity().application

    fun replaceFragment(fragment: Fragment) {
        // A delayed call that comes after the splash has left its activity does nothing.
        if (!isAdded) return
        // Swaps this splash out of R.id.container, so the splash is not kept behind the new
        // screen.
        requireActivity().supportFragmentManager.commit {
            replace(R.id.container, fragment)
            setReorderingAllowed(true)
        }
    }

    fun fetchInitData() {
        // Offline, init data is skipped and the default-data path is used, which can fall back to
        // the cached copy.
        if (PriceFormatter.isNetworkAvailable(requireContext())){
            // The endpoint depends on k2_2.t. "stage", "test" and "dev" use their own fixed hosts,
            // "local" builds on u2_2.w or u2_2.v, and any other value uses the production host.
            // u2_2.t chooses the "/api/init" path or the "/api/wc/init" path.
            var initBaseUrl=""
            
            // init endpoint for the build environment and API version
            when (k2_2.t) {
                "stage" -> initBaseUrl = if (u2_2.t) "https://stage.v2.wordpress.api.appbuilder.example/api/init" else "https://stage.wordpress.api.appbuilder.example/api/wc/init"
                "test" -> initBaseUrl = if (u2_2.t) "https://test.v2.wordpress.api.appbuilder.example/api/init" else "https://test.wordpress.api.appbuilder.example/api/wc/init"
                "local" -> initBaseUrl = if (u2_2.t) u2_2.w + "/api/init" else u2_2.v + "/api/wc/init"
                "dev" -> initBaseUrl = if (u2_2.t) "https://dev.v2.wordpress.api.appbuilder.example/api/init" else "https://dev.wordpress.api.appbuilder.example/api/wc/init"
                else -> initBaseUrl = if (u2_2.t) "https://v2.wordpress.api.appbuilder.example/api/init" else "https://wordpress.api.appbuilder.example/api/wc/init"
            }
            
            viewModel.getInitData(initBaseUrl)
            // The observer is added after the request is started, and LiveData still delivers the
            // latest value to a new observer. InitObserver receives this fragment to act on the
            // result.
            viewModel.initDataState.observe(viewLifecycleOwner, InitObserver(this))
            
        } else {
            fetchDefaultData()
        }
    }

    /**
     * Default data is tried in three steps: the v2 endpoint, then on failure the wc endpoint, and
     * while offline the cached copy. A cached value equal to a freshly built DefaultData() counts
     * as absent and becomes null.
     */
    fun fetchDefaultData() {
        if (PriceFormatter.isNetworkAvailable(requireContext())) {
            val url = u2_2.w + "/api/default"
            viewModel.getDefaultDataV2(url)
            // A null result is skipped. Only Success and Failure lead anywhere, so any other
            // result state waits for the next emission.
            viewModel.defaultDataState.observe(viewLifecycleOwner) { result ->
                result?.let {
                    if (result is NetworkResult.Success) {
                        val defaultData = result.value
                        handleDefaultData(defaultData)
                    } else if (result is NetworkResult.Failure) {
                        // Connectivity is checked again at the time of failure, so a connection
                        // lost between request and reply falls back to the cache.
                        if (PriceFormatter.isNetworkAvailable(requireContext())) {
                            val wcUrl = u2_2.v + "/api/wc/default"
                            viewModel.getDefaultDataV1(wcUrl)
                            // The wc reply is read from defaultDataCache, not from
                            // defaultDataState, and is handled by DefaultDataObserver2.
                            viewModel.defaultDataCache.observe(viewLifecycleOwner, DefaultDataObserver2(this@SplashFragment))
                        } else {
                            handleDefaultData(PreferenceCache.getDefaultData(requireContext()).takeIf { it != DefaultData() })
                        }
                    }
                }
            }
        } else {
            handleDefaultData(PreferenceCache.getDefaultData(requireContext()).takeIf { it != DefaultData() })
        }
    }

    /**
     * A null input, meaning no network data and no usable cache, goes straight to the error call
     * at the end. Otherwise the data is cached, turned into a copy through JSON, and that copy is
     * what u2_2, the locale and the URL checks below use.
     */
    fun handleDefaultData(defaultData: DefaultData?) {
        if (defaultData != null) {
            val defaultDataJsonString = Gson().toJson(defaultData)
            PreferenceCache.saveDefaultData(requireContext(), defaultDataJsonString)
        
            val data = Gson().fromJson(defaultDataJsonString, DefaultData::class.java)
            u2_2.q0(data)
            // The language is changed only when the language_support_feature status is exactly 1.
            if (data.theme?.subscription_add_ons?.language_support_feature?.status == 1) {
                var localCode = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("selected_language_code", "").toString()
        
                val languages = PriceFormatter.getLanguages()
                // With no saved choice, the code comes from the data's language. For example,
                // "fr_FR" becomes "fr".
                if (localCode.isEmpty() || localCode == "0") {
                    localCode = data.language.toString().split("_").first()
                }
                // A language matches when the part before "_" in its systemCode or in its code
                // equals the wanted code, ignoring case. So "pt" matches a systemCode of "pt_BR".
                val langModels = languages.filter {
                    it.systemCode.split("_").first().equals(localCode, true) || it.code.split("_").first().equals(localCode, true)
                }
                // The first match gives the locale code: the part before "_", otherwise the part
                // before "-", otherwise the whole systemCode. With no match, "en" is used, and
                // "English" is saved as the language name only in that case.
                val localCodeResult = if (langModels.isNotEmpty()) {
                    when {
                        langModels.first().systemCode.contains("_") -> langModels.first().systemCode.split("_").first()
                        langModels.first().systemCode.contains("-") -> langModels.first().systemCode.split("-").first()
                        else -> langModels.first().systemCode
                    }.also {
                        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                            .apply {
                                putString("language", langModels.first().name)
                                apply()
                            }
                    }
                } else "en"
                    .also {
                        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                            .apply {
                                putString("language", "English")
                                apply()
                            }
                    }
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                    .apply {
                        putString("local", localCodeResult)
                        apply()
                    }
                // Sets both the default locale and this fragment's resources configuration. This
                // also sets the layout direction, so a right-to-left language such as "ar" mirrors
                // the layout.
                val locale = Locale(localCodeResult)
                val resources = resources
                val displayMetrics = resources.displayMetrics
                Locale.setDefault(locale)
                val configuration = resources.configuration
                configuration.setLayoutDirection(locale)
                configuration.setLocale(locale)
                resources.updateConfiguration(configuration, displayMetrics)
            }
        
            // Sends the dashboard request, stores the ads in position order, and moves on to an
            // app-open ad or to the multisite and navigation checks. The "!!" is safe here because
            // the caller checks the dashboard URL before calling.
            fun apiCall(){
        
                viewModel.getAsyncDashboard(defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl!!)
        
                if (defaultDataJsonString != null) {
        
                    if (defaultData.theme?.app_monetization?.app_monetization_data != null) {
        
                        // save the ad list, sorted by position, under the key app_monetization_data
                        PreferenceCache.Provider.getInstance()
                        val context = requireContext()
                        var sortedData: List<AppMonetizationDataItem> =
                            defaultData.theme?.app_monetization?.app_monetization_data!!
                        try {
                            // If the comparator throws, the ads keep the order they came in, and
                            // that list is still saved.
                            sortedData = sortedData.sortedWith(AdPositionComparator())
                        } catch (e:Exception) {
                            e.printStackTrace()
                        }
                        val dataVal=Gson().toJson(sortedData)
                        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                            .apply {
                                putString("app_monetization_data", dataVal)
                                apply()
                            }

                        // active app-open ads
                        val list: ArrayList<AppMonetizationDataItem>? =
                            defaultData.theme?.app_monetization?.app_monetization_data?.filter { value ->
                                value.ad_status.equals(
                                    "active",
                                    true
                                ) && value.type.equals("app_open")
                            }
                                ?.let {
                                    ArrayList(
                                        it
                                    )
                                }
                        // Check the size of the list
                        if (!list.isNullOrEmpty()) {
                            showAppOpenAd(0, defaultData, this, list)
                        } else {
                            // Handle the case where the list is empty or null
                            checkMultisiteStore(this, defaultData)
                        }

                    } else {

                        checkMultisiteStore(this, defaultData)
                    }
        
                } else {
                    k2_2.z0(this, getString(R.string.some_error_occured))
                }
        
            }
        
            // u2_2.t is true only when api_v2_status is 1. The base URLs keep their earlier values
            // when the data leaves them null.
            u2_2.t = data.api_v2_status == 1
            u2_2.x = data.api_v1_baseurl ?: u2_2.x
            u2_2.y = data.api_v2_baseurl ?: u2_2.y
        
            // A placeholder object makes the second save below hold a non-null api_version_info.
            if (data.api_version_info == null){
                data.api_version_info = ApiVersionInfo()
            }
        
            requireContext().let { context ->
                val json = Gson().toJson(data)
                PreferenceCache.saveDefaultData(context, json)
            }
        
            // Both paths end in apiCall, which needs the dashboard's address, and service 5 first
            // needs the settings' address. Default data without them (no api_version_info) stops here.
            val versionInfo = data.api_version_info
            if (versionInfo?.api_ams_wc_get_async_dashboard?.apiUrl == null || (data.service == 5 && versionInfo.api_ams_wc_get_all_settings?.apiUrl == null)) {
                k2_2.z0(this, getString(R.string.some_error_occured))
                return
            }
            // Service 5 loads settings first, and apiCall then runs from the settings observer
            // below. Every other service runs apiCall at once.
            if (data.service == 5) {
        
                viewModel.getSettings(data.api_version_info?.api_ams_wc_get_all_settings?.apiUrl!!)
        
            } else {
        
                apiCall()
            }
            // The observer is registered for every service, and its callback runs apiCall.
            viewModel.settingsDataState.observe(viewLifecycleOwner, ResultSaveObserver(this){
                apiCall()
            })
        } else {
            k2_2.z0(this, getString(R.string.some_error_occured))
        }
    }

    /**
     * Opens MultiSiteFragment with "fromStart" set, so that screen can tell it was reached from
     * start-up.
     */
    fun openStartFragment() {
        requireActivity().supportFragmentManager.commit {
            replace(
                R.id.container,
                MultiSiteFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("fromStart", true)
                    }
                }
            )
            setReorderingAllowed(true)
        }
    }

    fun navigateToNextScreen(defaultData: DefaultData) {
        // Consent comes first. After that, login or the dashboard is chosen.
        val consentFormFeature = defaultData.theme?.subscription_add_ons?.consent_form_feature
        // Consent is shown only when the feature status and form_bool are both 1 and "consentData"
        // is not yet true. A missing status or form_bool counts as not 1.
        if (consentFormFeature?.status == 1 && consentFormFeature?.data?.form_bool == 1 && !this.requireContext()
                .getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                ).getBoolean("consentData", false)
        ) {
            replaceFragment(ConsentFragment())
        } else if (defaultData.theme?.app_settings?.general_settings?.is_login_first_screen == 1 || defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool == 0) {


            if (!requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                ).getBoolean("isLoggedIn", false)
            ) {
                // Login is skipped for users who are not logged in when the login module is
                // disabled or store_authorization is 0. The dashboard then opens after 1000 ms, as
                // it does for logged-in users.
                if (defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module == 1 || defaultData.store_authorization == 0) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        { replaceFragment(DashboardFragment()) },
                        1000
                    )
                } else replaceFragment(LoginFragment())
            } else {
                Handler(Looper.getMainLooper()).postDelayed(
                    { replaceFragment(DashboardFragment()) },
                    1000
                )
            }
        } else Handler(Looper.getMainLooper()).postDelayed(
            { replaceFragment(DashboardFragment()) },
            1000
        )
    }

    companion object {
        /**
         * mIndex must be a valid index into list, and the caller passes 0 with a non-empty list.
         * The ad unit id is stored on the fragment before the lambda from right is built and
         * called at once, which in turn calls PriceFormatter.showAppOpenAd.
         */
        fun showAppOpenAd(mIndex: Int, defaultData: DefaultData, appCompatActivity: SplashFragment, list: List<AppMonetizationDataItem>) {
            val adUnitId = list[mIndex].android_ad_unit_id
            appCompatActivity.coroutineScope.adUnitId = adUnitId
            appCompatActivity.requireActivity().apply {
                right(mIndex,defaultData,appCompatActivity,list)()
            }
        }

        /**
         * Any exception is printed and swallowed, so the splash then stays where it is.
         */
        fun checkMultisiteStore(value: SplashFragment, defaultData: DefaultData) {
            try {
                // The store choice runs only when the multisite feature status is 1 and no store
                // has been picked yet ("multiSite" not yet true).
                if (defaultData.theme?.subscription_add_ons?.multisite_support_feature?.status == 1 && !value.requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                    ).getBoolean("multiSite", false)
                ) {
                    val connectedStores = defaultData.multisite_connected_stores
                    if (connectedStores.isNullOrEmpty()) {
                        value.navigateToNextScreen(defaultData)
                    } else {
                        val clients =
                            connectedStores.toMutableList()
                        // The device country comes from the current locale, and the "!!" throws if
                        // the context has been lost.
                        val lang: String =
                            value.context?.resources?.configuration?.locale?.country!!
                        var clientID: String? = ""
                        var selectedStore: String? = null
                        var clientSecret: String? = null
                        var count = 0
                        // Counts the stores whose country_iso equals the device country, ignoring
                        // case, and keeps the last one found. For example, with country "DE" and
                        // two stores marked "de", count is 2 and no store is chosen.
                        for (stores in clients) {
                            if (lang.equals(
                                    stores.country_iso,
                                    true
                                )
                            ) {
                                count += 1
                                clientID = stores.client_id
                                selectedStore =
                                    stores.app_name
                                clientSecret = stores.client_secret
                            }
                        }
                        // A store is chosen only when exactly one store matches and its client_id
                        // is not null. Any other result opens the store picker.
                        if ((if (count == 1) clientID else null) != null) {
                            // That store is kept as picked, as MultiSiteFragment keeps a pick, and
                            // the app starts again on it unless it is the store already loaded.
                            val context = value.requireContext()
                            PreferenceCache.saveBoolean("multiSite", true, context)
                            PreferenceCache.saveStringPreference(context, "MergeAppName", selectedStore ?: "")
                            // If the chosen client differs from k2_2.y, new credentials are saved
                            // and MainActivity is started. Otherwise navigation simply continues.
                            if (clientID != k2_2.y) {
                                PriceFormatter.saveCredentials(context, clientID!!, clientSecret ?: "", selectedStore ?: "")
                                value.startActivity(Intent(context, MainActivity::class.java))
                            } else
                            value.navigateToNextScreen(defaultData)
                        } else {
                            value.openStartFragment()
                        }
                    }

                } else {
                    value.navigateToNextScreen(
                        defaultData
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Passes the ad list and index on to PriceFormatter.showAppOpenAd with the hosting
         * activity.
         */
        private fun push(
            index: Int,
            defaultData: DefaultData,
            adCallback: SplashFragment,
            list: List<AppMonetizationDataItem>
        ) =
            PriceFormatter.showAppOpenAd(index,defaultData,list,adCallback.requireActivity())

        /**
         * Returns a lambda rather than calling push directly. showAppOpenAd calls the lambda at
         * once.
         */
        private fun right(
            mIndex: Int,
            defaultData: DefaultData,
            appCompatActivity: SplashFragment,
            list: List<AppMonetizationDataItem>
        ) =
            {
                push(
                    mIndex,
                    defaultData,
                    appCompatActivity,
                    list
                )
            }
    }

}
