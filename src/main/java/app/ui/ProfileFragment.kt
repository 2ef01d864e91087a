/*
 * Shows the account screen. It reads cached app settings, login data and profile data through
 * PreferenceCache, then fills in the greeting, the rewards balance, the header colours and the
 * optional chat row. It shows or hides each row depending on whether a session flag is stored in
 * shared preferences. onViewCreated must load defaultData, isLoggedIn, loginData and
 * userProfileData before updateGreeting, updateProfileVisibility and fetchUserProfile run, because
 * each of them reads those fields. Row taps reach onClick, which opens other fragments through
 * HomeActivity or opens a logout dialog. LiveData from the shared ToggleStateViewModel and the
 * fragment's ProfileViewModel is handed to observer classes that receive this fragment.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.u2_2
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.auth.LogoutConfirmListener
import app.base.BaseFragment
import app.base.BaseRepository
import app.dialog.CancelDialogListener
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.network.ServiceLocator
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.repository.ProfileRepository
import app.util.ColorParser
import app.viewmodel.ProfileViewModel
import app.viewmodel.ToggleStateViewModel
import com.peldeno.app220990.databinding.FragmentProfileBinding
import coil.load
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.defaultData.HeaderSecondaryColorObject
import com.peldeno.app220990.network.models.login.LoginData
import com.peldeno.app220990.network.models.userProfile.UserProfileData
import com.peldeno.app220990.ui.activities.HomeActivity

/**
 * Acts as its own title bar listener and click listener, so the title bar and every profile row
 * call back into this instance.
 */
class ProfileFragment : BaseFragment<ProfileViewModel, FragmentProfileBinding, BaseRepository>(), TitleBarListener, View.OnClickListener
{
    // activityViewModels scopes this model to the host activity, so its flags such as
    // loginRequired and logoutState are shared with other fragments in that activity.
    val viewModel: ToggleStateViewModel by activityViewModels()

    // Assigned only when the logout row is tapped, so it must not be read before that.
    private lateinit var mDialog: AlertDialog
    // lateinit and set at the start of onViewCreated; onClick and the visibility code read it, and
    // click listeners are attached only after it is set.
    private lateinit var defaultData: DefaultData
    // loginData, isLoggedIn and userProfileData are reloaded from storage on every onViewCreated
    // and drive the greeting, row visibility and the profile request.
    var loginData: LoginData? = null
    var isLoggedIn: Boolean = false
    var userProfileData: UserProfileData?=null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentProfileBinding {
        return FragmentProfileBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): BaseRepository {
        // The repository wraps the ApiService built from remoteDataSource by ServiceLocator; the
        // cast assumes create returns that service type.
        return ProfileRepository(ServiceLocator.create(remoteDataSource) as ApiService)
    }

    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    companion object {
        /**
         * Passed as a float to ColorParser.parseColor with "#FFFFFF" when the title bar background
         * view is coloured.
         */
        const val DEFAULT_ARG = 0
    }

    override fun onTitleClick() {
    }

    override fun onSearchTextChanged(message: String?) {
    }

    // Only the left button does anything: HomeActivity decides the action, for example BACK or
    // MENU, whichever onViewCreated set.
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(button, this)

    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
    }

    override fun onSearchClose() {

    }

    // The view's id picks the branch; ids that match no row do nothing.
    override fun onClick(view: View?) {
        if (view != null) {
            val id = view.id
            val binding = getBinding() as FragmentProfileBinding

            when (id) {
                binding.clProfile.id -> {
                    val bundle = Bundle()
                    // Missing names become empty strings, but email is passed as it is and may be
                    // null when no profile is cached.
                    bundle.putString("first_name", userProfileData?.first_name ?: "")
                    bundle.putString("last_name", userProfileData?.last_name ?: "")
                    bundle.putString("email", userProfileData?.email)

                    val editProfileFragment = EditProfileFragment()
                    editProfileFragment.arguments = bundle

                    (requireActivity() as HomeActivity).loadFragment(editProfileFragment, addToBackStack = true)
                }
                binding.clOrders.id -> {
                    navigateTo(MyOrdersFragment())
                }
                binding.clPassword.id -> {
                    (requireActivity() as HomeActivity).loadFragment(ChangePasswordFragment(), addToBackStack = true)

                }
                binding.clLogin.id -> {

                    // The login screen opens only when store_authorization is non-zero, and
                    // loginRequired is cleared before it opens.
                    if(defaultData.store_authorization != 0) {
                        viewModel.loginRequired.value = false
                        (requireActivity() as HomeActivity).loadFragment(LoginFragment(), addToBackStack = true)
                    }

                }
                binding.clLogout.id -> {
                    val builder = AlertDialog.Builder(requireContext())
                    builder.setMessage(getString(R.string.want_to_logout))
                    // Both listeners get a numeric code and this fragment; the dialog cannot be
                    // dismissed by a back press or an outside tap, so one of the two buttons must
                    // be chosen.
                    builder.setPositiveButton(getString(R.string.yes), LogoutConfirmListener(2, this))
                    builder.setNegativeButton(getString(R.string.cancel), CancelDialogListener(1, this))
                    mDialog = builder.create()
                    mDialog.setCanceledOnTouchOutside(false)
                    mDialog.setCancelable(false)
                    mDialog.show()
                    // The button colours are set after show() because the dialog's buttons exist
                    // only once it has been shown.
                    val positiveButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    positiveButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
                    val negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    negativeButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.butBlue))

                }
                binding.clSettings.id -> {
                    (requireActivity() as HomeActivity).loadFragment(SettingsFragment(), addToBackStack = true)
                }

                binding.clAddress.id -> {
                    (requireActivity() as HomeActivity).loadFragment(AddressFragment(), addToBackStack = true)
                }
                binding.clChat.id -> {
                    (requireActivity() as HomeActivity).loadFragment(ChatFragment(), addToBackStack = true)
                }

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the callback is enabled only while
        // the fragment is at least started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // Inside HomeActivity the fragment removes itself; in any other host the
                    // activity's back stack is popped instead. Exceptions are only printed, so
                    // back presses never crash the screen.
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).removeFragment(this@ProfileFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {

                    e.printStackTrace()
                }
            }
        })

    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        PreferenceCache.instance!!
        // Loaded first because the title bar, header colours, chat row, visibility rules and API
        // URLs below all read it.
        defaultData = PreferenceCache.getDefaultData(requireContext())

        val binding = getBinding() as FragmentProfileBinding
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.myAccount))
        binding.amsTitleBar.setTitleBarListener(this)

        try {
            // With no arguments the left button is left as it is. If "fromBottom" is true, the
            // button is MENU or NONE depending on hasMenu(). If it is false, the button is also
            // left unchanged. Only when the key is missing does the button become BACK.
            arguments?.let {
                if (it.containsKey("fromBottom")) {
                    if (it.getBoolean("fromBottom")) {
                        if ((requireActivity() as HomeActivity).hasMenu()) {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                } else {
                    binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
                }
                // set title
                if (it.containsKey("postTitle")) {
                    // A non-empty postTitle replaces the heading set above; an empty one keeps the
                    // default account title.
                    val postTitile = it.getString("postTitle", "")
                    if (postTitile.isNotEmpty()) {
                        binding.amsTitleBar.setTitleBarHeading(postTitile)
                    }
                }
            }
        } catch (e: Exception) {
        }
        try {
            binding.amsComposeView.setBackgroundData(u2_2.Q())

        } catch (e: Exception) {
            e.printStackTrace()
        }
        val statusBarBackgroundColor = u2_2.M("#FFFFFF", "0")
        binding.amsTitleBar.setTitleBackgroundColor(statusBarBackgroundColor)
        binding.amsTitleBar.backgroundView?.setBackgroundColor(
            ColorParser.parseColor(
                DEFAULT_ARG.toFloat(),
                "#FFFFFF"
            )
        )

        binding.tvVersionName.text = "version 2.1.3"

        // isLoggedIn comes only from this flag, not from whether loginData exists, so the two can
        // disagree.
        val sharedPreferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false)

        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        PreferenceCache.instance!!
        loginData = PreferenceCache.getLoginData(requireContext())

        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        PreferenceCache.instance!!
        userProfileData = PreferenceCache.getUserProfileData(requireContext())

        // The balance is shown with a " pts" suffix, so "120" becomes "120 pts"; with no cached
        // profile the rewards text is not set.
        userProfileData?.let {
            if (it.ams_rewards_points_balance == "0") {
                binding.tvRewards.text = "0 pts"
            } else {
                binding.tvRewards.text = "${userProfileData?.ams_rewards_points_balance} pts"
            }
        }

        // Runs after userProfileData and isLoggedIn are loaded, since it reads both.
        updateGreeting()

        // Only the first colour in the list is used, and it colours both the email and the
        // username text.
        if (defaultData?.theme?.base_style?.header_secondary_color_object is HeaderSecondaryColorObject) {
            if (defaultData?.theme?.base_style?.header_secondary_color_object?.app_data?.colors?.isNotEmpty() == true) {
                val colors = defaultData?.theme?.base_style?.header_secondary_color_object?.app_data?.colors
                colors?.let {
                    if (it.isNotEmpty()) {
                        val colorInt = Color.parseColor(it[0].hex.toString())
                        binding.tvEmail.setTextColor(colorInt)
                        binding.tvUsername.setTextColor(colorInt)
                    }
                }

            }

        }

        val customerSupportModules = defaultData.theme?.subscription_add_ons?.customer_support_modules
        // The chat row needs the module's status to be 1 and showChatLinkInProfile to be 1;
        // otherwise it is hidden.
        if (customerSupportModules?.status == 1 && defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInProfile == 1) {
            // When the module data is null or empty, the row keeps whatever visibility the layout
            // gave it.
            if (!customerSupportModules?.data.isNullOrEmpty()) {
                val moduleData = customerSupportModules?.data
                if (moduleData == null) {
                    binding.clChat.visibility = View.GONE
                }
                // A single module with module_status 1 is enough to show the row.
                val anyActiveModule = moduleData!!.any { it.module_status == 1 }
                if (anyActiveModule) {
                    binding.clChat.visibility = View.VISIBLE

                    // A missing or empty custom label falls back to "Chat".
                    binding.tvChat.text = if (customerSupportModules?.chatSetting?.chatLinkTextInProfile?.isEmpty() == true) "Chat"
                    else customerSupportModules?.chatSetting?.chatLinkTextInProfile ?: "Chat"

                    val iconDirectory =
                        "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.icons?.flaticon}/"
                    if (customerSupportModules?.chatSetting?.chatLinkIconNameInProfile?.isNotEmpty() == true) {
                        val iconUrl =
                            "$iconDirectory${customerSupportModules?.chatSetting?.chatLinkIconNameInProfile}"
                        // Coil loads the image asynchronously into ivChat; with no icon name,
                        // ivChat keeps its layout image.
                        binding.ivChat.load(iconUrl) {
                            target(binding.ivChat)
                        }
                    }
                } else {
                    binding.clChat.visibility = View.GONE
                }
            }
        } else {
            binding.clChat.visibility = View.GONE
        }

        // Runs after isLoggedIn and defaultData are set, since the row rules depend on both.
        updateProfileVisibility()

        // The cached profile is shown first; this request asks for fresh data, which arrives
        // through the profileData observer registered below.
        fetchUserProfile()

        (getViewModel() as ProfileViewModel).fetchCountryData(defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!)

        // The chat row is included, so tapping it works whenever it is visible.
        for (clickableView in arrayOf(
            binding.clProfile,
            binding.clAddress,
            binding.clPassword,
            binding.clSettings,
            binding.clLogin,
            binding.clLogout,
            binding.clOrders,binding.clChat
        )) {
            clickableView?.setOnClickListener(this)
        }
        // Each observer gets this fragment; observing with viewLifecycleOwner stops updates once
        // the view is destroyed.
        viewModel.configReady.observe(viewLifecycleOwner, ConfigReadyObserver(this))
        viewModel.settingsLoaded.observe(viewLifecycleOwner, SettingsLoadObserver(this))

        (getViewModel() as ProfileViewModel).profileData.observe(
            viewLifecycleOwner,
            UserProfileObserver(this)
        )
        viewModel.profileRefresh.observe(viewLifecycleOwner, ProfileRefreshObserver(this))
        // The settings screen sets logoutState once the account is deleted: the rows follow the
        // session again.
        viewModel.logoutState.observe(viewLifecycleOwner, LoginStateObserver(this))

        (getViewModel() as ProfileViewModel).countryData.observe(
            viewLifecycleOwner,
            CountryDataObserver(this)
        )

    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    fun fetchUserProfile() {
        // No request is sent without stored login data. The header value is the token type and the
        // token joined by a space, for example "Bearer abc123".
        loginData?.let { loginData ->
            (getViewModel() as ProfileViewModel).fetchUserProfile(
                defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                "${loginData.token_type} ${loginData.access_token}"
            )
        }
    }

    fun updateProfileVisibility() {
        val binding = getBinding() as FragmentProfileBinding
        // For a signed-in user, the address, orders and rewards rows are made visible only when
        // service equals 5; for any other value this branch leaves them unchanged.
        if (isLoggedIn) {
            if (defaultData.service == 5) {
                binding.clAddress.visibility = View.VISIBLE
                binding.vwOrders.visibility = View.VISIBLE
                binding.clOrders.visibility = View.VISIBLE
                binding.clRewards.visibility = View.VISIBLE
                binding.vwRewards.visibility = View.VISIBLE
                binding.vwAddress.visibility = View.VISIBLE
            }

            k2_2.y0(binding.clProfile)
            k2_2.y0(binding.vwProfile)
            k2_2.y0(binding.clLogout)
            k2_2.y0(binding.vwLogout)
            k2_2.y0(binding.clSettings)
            k2_2.y0(binding.vwSettings)
            k2_2.y0(binding.clPassword)
            k2_2.y0(binding.vwPassword)
            k2_2.V(binding.clLogin)
            k2_2.V(binding.vwLogin)
        } else {
            // When disable_login_signup_module is 1, the login row and its divider are hidden for
            // guests; any other value shows them.
            val isLoginDisabled = defaultData?.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 }!!
            if (isLoginDisabled) {
                binding.clLogin.visibility = View.GONE
                binding.vwLogin.visibility = View.GONE
            } else {
                binding.clLogin.visibility = View.VISIBLE
                binding.vwLogin.visibility = View.VISIBLE
            }
            k2_2.y0(binding.clSettings)
            k2_2.y0(binding.vwSettings)
            k2_2.V(binding.clProfile)
            k2_2.V(binding.vwProfile)
            k2_2.V(binding.clLogout)
            k2_2.V(binding.vwLogout)
            k2_2.V(binding.clPassword)
            k2_2.V(binding.vwPassword)
            k2_2.V(binding.clAddress)
            k2_2.V(binding.vwAddress)
            k2_2.V(binding.clOrders)
            k2_2.V(binding.vwOrders)
            k2_2.V(binding.clRewards)
            k2_2.V(binding.vwRewards)
        }
    }

    fun updateGreeting() {
        val binding = getBinding() as FragmentProfileBinding

        // Guests always see the hi string followed by the guest string, and an empty email.
        if (isLoggedIn) {
            userProfileData?.let { profile ->
                val firstName = profile.first_name
                val lastName = profile.last_name
                // Used only when both first_name and last_name are null or empty; then
                // profile.name is used, and a missing name leaves only the hi string, a space and
                // "!".
                val username = getString(R.string.hi)+" " + (profile.name ?: "")
                if (firstName.isNullOrEmpty() && lastName.isNullOrEmpty()) {
                    binding.tvUsername.text = "$username!"
                } else {
                    // Appends only the parts that are present: first_name "Ana" with an empty
                    // last_name gives the hi string followed by " Ana!".
                    val fullName = buildString {
                        append(getString(R.string.hi))
                        if (!firstName.isNullOrEmpty()) append(" $firstName")
                        if (!lastName.isNullOrEmpty()) append(" $lastName")
                        append("!")
                    }
                    binding.tvUsername.text = fullName
                }

                binding.tvEmail.text = profile.email
            }
        } else {
            binding.tvUsername.text = getString(R.string.hi) + " " + getString(R.string.guest)
            binding.tvEmail.text = ""
        }
    }

}
