/*
 * Builds the settings screen and runs its delete-account flow, with this fragment registered as
 * the settings view's SettingListener so that row taps come back here as navigation calls.
 * onViewCreated reads the cached DefaultData and shared preferences to decide which rows are
 * visible (site, chat, language, terms, delete account) and whether the empty-state image appears.
 * Account deletion goes through a bottom sheet: setupBottomSheet slides it in, its continue button
 * launches the view model's delete coroutine, and the userProfile observer reacts to the result.
 * Because defaultData is assigned in onViewCreated, the terms and delete handlers depend on that
 * method having run first.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import androidx.activity.OnBackPressedCallback
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.ui.activities.HomeActivity
import app.utils.AnimationEndListener
import app.base.BaseFragment
import app.base.BaseRepository
import com.peldeno.app220990.databinding.FragmentSettingsBinding
import com.appmysite.baselibrary.settings.SettingListener
import app.network.api.ApiService
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.SettingsRepository
import androidx.lifecycle.viewModelScope
import app.viewmodel.DeleteUserCoroutine
import kotlinx.coroutines.launch
import app.network.ServiceLocator
import app.utils.ToastUtils
import app.viewmodel.SettingsViewModel
import app.viewmodel.ToggleStateViewModel

/**
 * The binding and view model are typed generically in the base class, so every use casts them to
 * FragmentSettingsBinding or SettingsViewModel.
 */
class SettingsFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>(), SettingListener {

    /**
     * Assigned only in onViewCreated; openTermsPage, onBottomSheetContinueClick and the visibility
     * logic all read it, so any read before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance;
     * here only logoutState is written, after a successful deletion.
     */
    private val settingsViewModel: ToggleStateViewModel by activityViewModels()
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // Passing false leaves attaching the inflated view to the container to the fragment
        // machinery.
        return FragmentSettingsBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): BaseRepository {
        // The repository gets the service built from remoteDataSource, cast to ApiService.
        return SettingsRepository((ServiceLocator.create(remoteDataSource) as ApiService))
    }

    /**
     * getViewModel() results are cast to this class in the userProfile observer and in
     * onBottomSheetContinueClick.
     */
    override fun getViewModelClass(): Class<SettingsViewModel> {
        return SettingsViewModel::class.java
    }

    /**
     * The cast assumes the host is a HomeActivity; any other host throws ClassCastException here.
     */
    override fun onLeftButtonClick(action: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(action, this)
    }

    override fun openSupportScreen() {
        navigateTo(ChatFragment())
    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with the fragment as LifecycleOwner makes the callback active only while the
        // fragment is started and removes it when the fragment is destroyed; enabled = true means
        // it replaces the default back handling.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // In a HomeActivity the activity removes this fragment itself; any other host
                    // just pops the back stack. If the fragment is already detached,
                    // requireActivity throws IllegalStateException, which is printed and ignored.
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).removeFragment(this@SettingsFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    /**
     * Reading the system notification state on every resume keeps the switch in step when the user
     * changes it in system settings and comes back.
     */
    override fun onResume() {
        super.onResume()
        (getBinding() as FragmentSettingsBinding).amsSettingView.setNotificationSwitch(
            NotificationManagerCompat.from(
                requireContext()
            ).areNotificationsEnabled()
        )
    }

    override fun openTermsPage() {

        val webPage = WebViewFragment()

        val bundle = Bundle().apply {
            // The !! throws NullPointerException on a null URL; onViewCreated hides the terms row
            // when the URL is null or empty, which keeps this tap from being reachable in that
            // case.
            putString("url",
                defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url!!
            )
        }
        // The URL travels to WebViewFragment under the "url" key.
        webPage.arguments = bundle

        navigateTo(webPage)
    }

    override fun openLanguageScreen() {
        navigateTo(LanguageSelectionFragment())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Written to preferences as the saved language when none is stored yet and language
        // support is on.
        val language = "English (UK)"

        try {
            // Creates the singleton lazily before any cache read.
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            PreferenceCache.instance!!
            // Everything after the enclosing try reads defaultData, so the screen depends on this
            // call succeeding; a failure is only printed at the outer catch.
            defaultData = PreferenceCache.getDefaultData(requireContext())

            try {
                // Only an explicit fromBottom = true changes the left button, to MENU when the
                // activity has a menu and to NONE otherwise; when the key is absent or false, the
                // view's own default stays.
                if (getArguments()?.containsKey("fromBottom") == true){
                    if (getArguments()?.getBoolean("fromBottom") == true){
                        val homeActivity = requireActivity() as HomeActivity
                        (getBinding() as FragmentSettingsBinding).let {
                            if (homeActivity.hasMenu()) {
                                it.amsSettingView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                            } else {
                                it.amsSettingView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                            }
                        }
                    }
                }

                try {
                    // A present but null postTitle leaves the default heading in place.
                    if (getArguments()?.containsKey("postTitle") == true) {
                        val postTitle = getArguments()?.getString("postTitle")
                        if (postTitle != null) {
                            (getBinding() as FragmentSettingsBinding).amsSettingView.setTitleHeading(postTitle)
                        }
                    }
                }catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (ignored: Exception) {
            }

            (getBinding() as FragmentSettingsBinding).amsSettingView.setSettingListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val mergeAppName = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).getString("MergeAppName", "").toString()

        // An empty stored name and the string "0" both count as unset, so the view's default name
        // stays.
        if (mergeAppName.isNotEmpty() && mergeAppName.isNotEmpty() && mergeAppName != "0") {
            (getBinding() as FragmentSettingsBinding).amsSettingView.setMergeAppName(mergeAppName)
        }
        (getBinding() as FragmentSettingsBinding).amsSettingView.optionalRow!!.visibility = View.GONE
        // Only status 1 enables the feature; a null status or any other value counts as off. With
        // status 1 but an empty or null store list, the site row is still hidden.
        val enableMultistore = defaultData.theme?.subscription_add_ons?.multisite_support_feature?.status == 1
        if (enableMultistore) {
            if (defaultData.multisite_connected_stores != null && defaultData.multisite_connected_stores?.isNotEmpty()!!){
                val multiSiteText = getString(R.string.site)
                (getBinding() as FragmentSettingsBinding).amsSettingView.let {
                    it.siteRow!!.visibility = View.VISIBLE
                    it.siteText?.text = multiSiteText
                }
            } else {
                (getBinding() as FragmentSettingsBinding).amsSettingView.siteRow!!.visibility = View.GONE
            }
        } else {
            (getBinding() as FragmentSettingsBinding).amsSettingView.siteRow!!.visibility = View.GONE
        }
               // The chat row needs subscription_add_ons present, module status 1,
               // showChatLinkInSettings 1 and an online module. A non-empty chatLinkTextInSettings
               // replaces the row text. If subscription_add_ons is null, this whole block is
               // skipped, so the chat and language rows keep their layout defaults.
               try {
                    if (defaultData.theme?.subscription_add_ons != null) {
                        if (defaultData.theme?.subscription_add_ons?.customer_support_modules?.status == 1) {
                            if (defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInSettings == 1) {
                                // Chat is online when at least one support module is active
                                val isOnline = defaultData.theme?.subscription_add_ons?.customer_support_modules?.data
                                    ?.let { data -> data.isNotEmpty() && data.any { it.module_status == 1 } } ?: false
                                val chatLinkTextInSettings =
                                    defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.chatLinkTextInSettings ?: ""
                                if (chatLinkTextInSettings.isNotEmpty()) {
                                    (getBinding() as FragmentSettingsBinding).amsSettingView.let {
                                        if (isOnline) {
                                            it.chatRow!!.visibility = View.VISIBLE
                                            it.chatText!!.text = chatLinkTextInSettings
                                        } else {
                                            it.chatRow!!.visibility = View.GONE
                                        }
                                    }
                                } else {
                                    (getBinding() as FragmentSettingsBinding).amsSettingView.showChatRow(isOnline)
                                }
                                (getBinding() as FragmentSettingsBinding).amsSettingView.showChatRow(isOnline)
                            } else {
                                (getBinding() as FragmentSettingsBinding).amsSettingView.showChatRow(false)
                            }
                        } else {
                            (getBinding() as FragmentSettingsBinding).amsSettingView.showChatRow(false)
                        }
                        if (defaultData.theme?.subscription_add_ons?.language_support_feature != null) {
                            val enable = defaultData.theme?.subscription_add_ons?.language_support_feature?.status == 1
                            if (enable) {
                                (getBinding() as FragmentSettingsBinding).amsSettingView.let {
                                    var languageData = requireContext().getSharedPreferences(
                                        "CMS_SHARED_PREFERENCES",
                                        Context.MODE_PRIVATE
                                    ).getString("language", "").toString()

                                    // On the first visit with language support on, "English (UK)"
                                    // is stored, and later visits show whatever the language
                                    // screen saved. apply() writes asynchronously, but the local
                                    // variable already holds the value shown.
                                    if (languageData.isEmpty()) {
                                        val editor = requireContext().getSharedPreferences(
                                            "CMS_SHARED_PREFERENCES",
                                            Context.MODE_PRIVATE
                                        ).edit()
                                        editor.putString("language", language)
                                        editor.apply()
                                        languageData = language
                                    }
                                    it.languageRow!!.visibility = View.VISIBLE
                                    it.languageText?.text = languageData
                                }
                            } else {
                                (getBinding() as FragmentSettingsBinding).amsSettingView.languageRow!!.visibility = View.GONE
                            }
                        } else {
                            (getBinding() as FragmentSettingsBinding).amsSettingView.languageRow!!.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


        // Mirrors the check that guards openTermsPage: the row is shown only for a non-empty URL.
        if (defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url.isNullOrEmpty()) {
            (getBinding() as FragmentSettingsBinding).amsSettingView.termsRow!!.visibility = View.GONE
        } else {
            (getBinding() as FragmentSettingsBinding).amsSettingView.termsRow!!.visibility = View.VISIBLE

        }
        val isLoggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false)
        // Logged-out users get no change here, so the row keeps its layout visibility; the success
        // branch of the observer hides it again.
        if (isLoggedIn) {
            (getBinding() as FragmentSettingsBinding).amsSettingView.deleteAccountRow?.visibility = View.VISIBLE
        }
        // Show the empty-state image when every optional setting is turned off
        if ( defaultData.theme?.subscription_add_ons?.multisite_support_feature?.status == 0) {
            // Each check compares with 0 exactly, so a feature missing from the data (null status)
            // keeps the image hidden. For example, no multisite_support_feature means null != 0,
            // and the image stays hidden even if the other features are off.
            if ( defaultData.theme?.subscription_add_ons?.customer_support_modules?.status == 0) {
                if ( defaultData.theme?.subscription_add_ons?.language_support_feature?.status == 0) {
                    if (defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url.isNullOrEmpty()) {
                        (getBinding() as FragmentSettingsBinding).imgEmptySettings.visibility = View.VISIBLE
                    }
                }
            }

        }
        (getViewModel() as SettingsViewModel).userProfile.observe(viewLifecycleOwner) { res ->
            if (res != null) {

                // The progress bar shown in onBottomSheetContinueClick is hidden for any non-null
                // result, success or failure.
                val progressBar = (getBinding() as FragmentSettingsBinding).progressBar
                progressBar.visibility = View.GONE
                // On success the sheet slides down by its own height over 500 ms. The stored login
                // state is then cleared, so the isLoggedIn check in onViewCreated reads false on
                // the next visit.
                if (res is NetworkResult.Success) {
                    val logoutContainer = (getBinding() as FragmentSettingsBinding).bottomSheet.layoutDialogMain

                    val animation = TranslateAnimation(0f, 0f, 0f, logoutContainer.height.toFloat()).apply {
                        setAnimationListener(AnimationEndListener(HideLanguageRoot(this@SettingsFragment)))
                        duration = 500
                        fillAfter = true
                    }
                    logoutContainer.startAnimation(animation)
                    PreferenceCache.saveBoolean("isLoggedIn", false, requireContext())

                    PreferenceCache.removeKey(requireContext(), "login_data")
                    PreferenceCache.removeKey(requireContext(), "user_profile_data")
                    // Because this view model is activity-scoped, any other observer of
                    // logoutState in the same activity sees the logout.
                    settingsViewModel.logoutState.value = true
                    (getBinding() as FragmentSettingsBinding).amsSettingView.deleteAccountRow?.visibility = View.GONE

                } else if (res is NetworkResult.Failure) {
                    // When errorBody or its message is null, Kotlin's null.toString() makes the
                    // toast text the string "null".
                    ToastUtils.makeToast(requireContext(), res.errorBody?.message.toString()).show()

                }
            }
        }

    }


    override fun setupBottomSheet() {
        val bindingDialog = (getBinding() as FragmentSettingsBinding).bottomSheet
        bindingDialog.ivClose.setOnClickListener { onBottomSheetCloseClick() }
        // The shared bottom-sheet layout is relabelled with R.string.delete for this confirmation.
        bindingDialog.btnContinue.setButtonText(getResources().getString(R.string.delete))
        bindingDialog.languageRoot.visibility = View.VISIBLE

        val layoutMain = bindingDialog.layoutDialogMain
        layoutMain.visibility = View.VISIBLE

        // Start from bottom (off-screen) to top
        val animation = TranslateAnimation(
            0f, 0f,
            layoutMain.height.toFloat(), 0f
        ).apply {
            setAnimationListener(AnimationEndListener(ShowLanguageRoot(this@SettingsFragment)))
            duration = 500
            fillAfter = true
        }
        layoutMain.startAnimation(animation)
        // The continue listener is set each time the sheet is set up, replacing any earlier one.
        bindingDialog.btnContinue.setOnClickListener { onBottomSheetContinueClick() }

    }



    /** Slides the confirmation sheet away; it is hidden when the animation ends. */
    private fun onBottomSheetCloseClick() {
        val layoutMain = (getBinding() as FragmentSettingsBinding).bottomSheet.layoutDialogMain
        // This mirrors the slide-in animation in reverse: from 0 down by the sheet's height, held
        // there by fillAfter.
        layoutMain.startAnimation(TranslateAnimation(0f, 0f, 0f, layoutMain.height.toFloat()).apply {
            setAnimationListener(AnimationEndListener(HideLanguageRoot(this@SettingsFragment)))
            duration = 500
            fillAfter = true
        })
    }

    /**
     * Deletes the signed-in customer's account: DELETE on the user-profile resource with the login
     * token ("type token", as the other profile requests). Without login data nothing is sent.
     */
    private fun onBottomSheetContinueClick() {
        val loginData = PreferenceCache.getLoginData(requireContext()) ?: return
        (getBinding() as FragmentSettingsBinding).progressBar.visibility = View.VISIBLE
        // A null URL is passed on unchanged to the delete call.
        val url = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
        // For example, token_type "Bearer" and access_token "abc" give "Bearer abc".
        val token = "${loginData.token_type} ${loginData.access_token}"
        val settingsModel = getViewModel() as SettingsViewModel
        // Launched in viewModelScope, so the request is cancelled only when the view model is
        // cleared; its result reaches the userProfile observer in onViewCreated, which hides the
        // progress bar.
        settingsModel.viewModelScope.launch {
            settingsModel.DeleteUserCoroutine(url, token, null)
        }
    }

    override fun onEmptyStateClick() {
    }

    override fun openMenuScreen() {
        val webPage = MultiSiteFragment()

        val bundle = Bundle().apply {
            // MultiSiteFragment is opened with both flags explicitly false rather than left
            // absent.
            putBoolean("fromBottom", false)
            putBoolean("fromStart", false)
        }
        webPage.arguments = bundle

        navigateTo(webPage)
    }

    companion object {
        const val loaderId: Int = 0
    }


}
