/*
 * Runs the login screen. It builds an AMSLoginView configuration from the cached DefaultData theme
 * and general settings, then answers the view's LoginListener callbacks by launching
 * LoginViewModel work for email verification, registration, login and auth-cookie retrieval.
 * Results come back through LiveData observers registered in onViewCreated. A successful login is
 * stored by saveLoginAndProceed, which keeps the login data and only then requests the auth
 * cookies. Google sign-in returns through onActivityResult and ends in the same performLogin call
 * as email login with a different login_type, while Facebook login uses the LoginManager and
 * callback manager that onViewCreated installs on a HomeActivity host. defaultData must be loaded
 * in onViewCreated before the backend-calling listener methods run, because they read their API
 * URLs from it.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.u2_2
import androidx.core.content.edit
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import com.appmysite.baselibrary.login.AMSLoginView
import com.facebook.CallbackManager
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.common.api.Status
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.login.LoginData
import com.peldeno.app220990.ui.activities.HomeActivity
import com.peldeno.app220990.ui.activities.MainActivity
import app.network.api.ApiService
import app.network.api.PreferenceCache
import auth.FacebookLoginCallback
import app.base.BaseFragment
import app.base.BaseRepository
import com.peldeno.app220990.databinding.VerifyUserBinding
import kotlinx.coroutines.launch
import app.network.ServiceLocator
import com.appmysite.baselibrary.login.LoginListener
import com.appmysite.baselibrary.login.LoginViewConfig
import app.repository.LoginRepository
import com.appmysite.baselibrary.login.ViewAlignment
import app.viewmodel.AuthCookiesCoroutine
import app.viewmodel.LoginRegisterCoroutine
import app.viewmodel.LoginVerifyUserCoroutine
import app.viewmodel.LoginViewModel
import app.viewmodel.ToggleStateViewModel
import java.util.HashMap

/**
 * LoginFragment handles user authentication (email, Google, and Facebook login).
 *
 * This fragment is rendered using the [AMSLoginView] component and styles it from
 * the login/signup screen settings of the stored [DefaultData].
 *
 * Features include:
 * - Email login and registration
 * - Email existence verification
 * - Google and Facebook authentication
 */
class LoginFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>(), LoginListener {
    /**
     * Scoped to the host activity with activityViewModels, so this instance is shared with the
     * activity and any other fragment in it that asks for the same type; its homeLaunchLive drives
     * isHomeLaunch and its loadingLive drives the loading observer.
     */
    private val viewModel: ToggleStateViewModel by activityViewModels()
    private var callbackManager: CallbackManager? = null
    /**
     * Stays true until homeLaunchLive delivers a value; navigateAfterLogin reads it to choose
     * between restarting HomeActivity and just removing this fragment.
     */
    var isHomeLaunch: Boolean= true
    /**
     * Returns the repository instance used for network calls in this fragment.
     */
    override fun createRepository(): BaseRepository {
        // The ServiceLocator result is cast to ApiService, so the repository gets the typed API
        // client for the login calls.
        return LoginRepository(ServiceLocator.create(remoteDataSource) as ApiService)
    }

    /**
     * Returns the ViewModel class backing login flow.
     */
    override fun getViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    /**
     * Inflates the view binding used by this fragment.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VerifyUserBinding {
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        // id is updated before each lookup, so when a check fails it holds the id of the view that
        // was missing; for example, a layout without the progress bar leaves id at
        // R.id.progress_bar and the exception names that resource.
        var id = R.id.ams_login_view
        val loginView = u2_2.z(view, R.id.ams_login_view) as AMSLoginView?
        if (loginView != null) {
            id = R.id.progress_bar
            val progressBar = u2_2.z(view, R.id.progress_bar) as ProgressBar?
            if (progressBar != null) {
                id = R.id.rlParent
                if (u2_2.z(view, R.id.rlParent) as RelativeLayout? != null) {
                    // The root must be a FrameLayout for this cast, and rlParent is only checked
                    // for presence, not kept in the binding.
                    return VerifyUserBinding(view as FrameLayout, loginView, progressBar)
                }
            }
        }
        // Reached only when one of the three checks fails, so a layout change that drops any of
        // these views fails right at inflation rather than later.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Returns the application of the host activity.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }

    /**
     * Assigned by saveLoginAndProceed just before requestAuthCookies reads it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var loginData: LoginData
    /**
     * Assigned in onViewCreated; the back-press callback, the listener methods and
     * onActivityResult all read it afterwards.
     */
    lateinit var defaultData: DefaultData

    /**
     * Lifecycle method triggered after the view hierarchy is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When hosted by MainActivity, its imagesGroup is hidden so it does not show under the
        // login view.
        if (requireActivity() is MainActivity) {
            (activity as MainActivity).imagesGroup.visibility = View.GONE
        }
        // Observed with the view's lifecycle, so updates stop when the view is destroyed and the
        // observer is added again on the next onViewCreated.
        viewModel.homeLaunchLive.observe(viewLifecycleOwner) { value ->
            isHomeLaunch = value
        }
        // Creates the shared PreferenceCache instance on first use before its static accessors are
        // called; saveLoginAndProceed repeats the same guard.
        if(PreferenceCache.instance == null){
            PreferenceCache.instance= PreferenceCache()
        }
        defaultData = PreferenceCache.getDefaultData(requireContext())
        var logoUrl: String= ""
        // With no logo image name, logoUrl stays empty and the view gets an empty logo URL.
        val splashLogoImage = defaultData.theme?.loginSignupScreen?.login_screen_app_logo_image
        if (splashLogoImage != null) {
            // The directory and the file name are joined without a separator, so the directory
            // value must end with its own slash; for example, base "B", user 7, app 9, directory
            // "logos/" and image "a.png" give "B/7/9/logos/a.png".
            logoUrl = "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/" +
                    "${defaultData.aws_directory?.loginRegister?.loginLogo?.logo}" +
                    "$splashLogoImage"

        }
        // A screen-specific user id other than 0 overrides the app's user id
        val userId = if (defaultData.theme?.loginSignupScreen?.user_id != null && defaultData.theme?.loginSignupScreen?.user_id != 0) {
            defaultData.theme?.loginSignupScreen?.user_id
        } else {
            defaultData.user_id
        }
        // Built the same way as the logo URL but with the userId chosen above, so a screen-level
        // user id other than 0 changes only the background path.
        val backgroundUrl = "${defaultData.aws_url}/${userId}" +
                "/${defaultData.app_id}/${defaultData.aws_directory?.loginRegister?.loginBackground?.background}" +
                "${defaultData.theme?.loginSignupScreen?.login_screen_bg_image}"
        // A null login_screen_layout counts as empty.
        // An empty value means the default layout (CENTER), "up" maps to TOP, both "bottom" and
        // "down" map to BOTTOM, and any other text falls back to CENTER.
        val alignment = if(defaultData.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()) {
            ViewAlignment.Alignment.CENTER
        }else{
            when(defaultData.theme?.loginSignupScreen?.login_screen_layout) {
                "up"->ViewAlignment.Alignment.TOP
                "center"->ViewAlignment.Alignment.CENTER
                "bottom"->ViewAlignment.Alignment.BOTTOM
                "down"->ViewAlignment.Alignment.BOTTOM
                else->ViewAlignment.Alignment.CENTER
            }
        }
        // Null or empty shape text gives CIRCLE, the four known names map to their shapes, and any
        // other text also falls back to CIRCLE.
        val shape = if(defaultData.theme?.loginSignupScreen?.login_screen_social_icons_shape.isNullOrEmpty()) {
            ViewAlignment.ShapeType.CIRCLE
        }else{
            when(defaultData.theme?.loginSignupScreen?.login_screen_social_icons_shape) {
                "square"->ViewAlignment.ShapeType.SQUARE
                "circle"->ViewAlignment.ShapeType.CIRCLE
                "rectangle"->ViewAlignment.ShapeType.RECTANGLE
                "oval"-> ViewAlignment.ShapeType.OVAL
                else->ViewAlignment.ShapeType.CIRCLE
            }
        }

        // These defaults apply when general settings are missing: Google and Facebook buttons off,
        // email login and registration on.
        var googleAvailable = false
        var facebookAvailable = false
        var loginEmailAvailable: Boolean = true
        var registerAvailable: Boolean = true
        val generalSettings = defaultData.theme?.app_settings?.general_settings
        if(generalSettings != null) {
            // Only the value 1 enables a social login; 0, null or any other number leaves it off.
            googleAvailable = generalSettings.social_login_google_allowed_bool == 1
            facebookAvailable =  generalSettings.social_login_fb_allowed_bool == 1
            val layout = defaultData.theme?.loginSignupScreen?.login_screen_layout
            // With the default (empty) layout the email-login flag keeps its true default and
            // enable_login_with_email is not consulted.
            if(!layout.isNullOrEmpty()) {
                loginEmailAvailable = generalSettings.enable_login_with_email == 1
            }
            // Registration is off when both social flags are exactly 0; in every other case it
            // follows the email-login flag, so Facebook 1, Google 0 and email 1 gives registration
            // on.
            registerAvailable = if(generalSettings.social_login_fb_allowed_bool == 0 && generalSettings.social_login_google_allowed_bool == 0){
                false
            }else{
                loginEmailAvailable
            }

        }
        (binding as VerifyUserBinding).loginView.setListener(this)
        val config = LoginViewConfig().apply {
            emailHint = getString(R.string.email)
            forgotPasswordText = getString(R.string._forgot_password)
            continueText = getString(R.string.continue_)
            passwordHint = getString(R.string.password)
            newPasswordHint = getString(R.string.new_password)
            termsText = getString(R.string.terms_condition)
            privacyText = getString(R.string.privacy)
            byCreatingText = getString(R.string.byCreating)
            andText = getString(R.string.and)
            backgroundImageUrl = backgroundUrl
            emailEmptyError = getString(R.string._email_empty)
            invalidEmailError = getString(R.string.valid_email)
            emptyPasswordError = getString(R.string.empty_password)
            facebookLoginEnabled = facebookAvailable
            googleLoginEnabled = googleAvailable
            emailLoginEnabled = loginEmailAvailable
            registerEnabled = registerAvailable
            layoutAlignment = alignment
            socialIconShape = shape
            // Guest browsing stays allowed unless it is explicitly switched off
            val guestAllowed = defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool
            guestBrowsingEnabled = guestAllowed == null || guestAllowed == 1
            // As in the alignment check above, a null layout also counts as the default layout
            // here.
            isDefaultLayout = defaultData.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()
            // True only when the terms URL is non-null and non-empty; openTermsScreen relies on
            // this, because it asserts the same URL with !!.
            showTerms = defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url?.isNotEmpty() == true
            logoImageUrl = logoUrl
            // A missing signup text or font family becomes an empty string rather than null.
            signupText = defaultData.theme?.loginSignupScreen?.login_signup_screen_text ?: ""
            // Each colour object below is applied only if present and its colors list has at least
            // one entry, and then only the first entry is used; otherwise the config keeps its own
            // default.
            defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.app_data?.let { appData ->
                u2_2.L(appData).colors?.let { colors -> if (colors.isNotEmpty()) textColor = colors.first() }
            }
            defaultData.theme?.loginSignupScreen?.login_screen_secondary_color_object?.app_data?.let { appData ->
                u2_2.L(appData).colors?.let { colors -> if (colors.isNotEmpty()) secondaryColor = colors.first() }
            }
            defaultData.theme?.loginSignupScreen?.opacity_color_object?.app_data?.let { appData ->
                u2_2.L(appData).colors?.let { colors -> if (colors.isNotEmpty()) opacityColor = colors.first() }
            }
            fontFamily = defaultData.theme?.loginSignupScreen?.login_signup_screen_text_font_family ?: ""
            // Only the default layout sets defaultLayoutFontFamily; custom layouts leave that
            // field at LoginViewConfig's default.
            if(isDefaultLayout) {
                defaultLayoutFontFamily = defaultData.theme?.loginSignupScreen?.login_signup_screen_text_font_family ?: ""
            }
            defaultData.theme?.loginSignupScreen?.login_screen_primary_color_object?.app_data?.let { appData ->
                u2_2.L(appData).colors?.let { colors -> if (colors.isNotEmpty()) primaryColor = colors.first() }
            }
            defaultData.theme?.loginSignupScreen?.login_screen_primary_text_color_object?.app_data?.let { appData ->
                u2_2.L(appData).colors?.let { colors -> if (colors.isNotEmpty()) primaryTextColor = colors.first() }
            }
            // Unlike the other colours, buttonColor takes the whole parsed object rather than the
            // first entry of its colors list.
            defaultData.theme?.loginSignupScreen?.login_screen_button_color_object?.app_data?.let { appData ->
                buttonColor = u2_2.L(appData)
            }
            // The button text colour is applied only when the parsed list is non-empty.
            defaultData.theme?.loginSignupScreen?.login_screen_button_text_color_object?.app_data?.let { appData ->
                u2_2.L(appData).colors?.let { colors -> if (colors.isNotEmpty()) buttonTextColor = colors.first() }
            }
            defaultData.theme?.loginSignupScreen?.login_screen_secondary_text_color_object?.app_data?.let { appData ->
                u2_2.L(appData).colors?.let { colors -> if (colors.isNotEmpty()) secondaryTextColor = colors.first() }
            }

        }
        (binding as VerifyUserBinding).loginView.configure(config)
        val socialGoogleAllowedInt= defaultData.theme?.app_settings?.general_settings?.social_login_google_allowed_bool
        // The SDK is initialised with the activity before any callback manager is created.
        FacebookSdk.sdkInitialize(requireActivity())
        // Holds the fragment's own callback manager, which onActivityResult feeds with every
        // result it receives.
        callbackManager= CallbackManager.Factory.create()
        // The Facebook wiring is installed only on a HomeActivity host while the fragment is
        // attached; on other hosts the activity's loginManager stays unset and
        // performFacebookLogin does nothing.
        if (requireActivity() is HomeActivity && isAdded){
            val activity = requireActivity() as HomeActivity
            activity.loginManager = LoginManager.getInstance()
            activity.facebookCallbackManager = CallbackManager.Factory.create()
            // The assertion reads the value assigned just above it.
            val loginManager = activity.loginManager!!
            val activityCallbackManager = activity.facebookCallbackManager
            val callback = FacebookLoginCallback(this)
            // registerCallback is called on CallbackManagerImpl, so any other implementation is
            // rejected here before registration.
            if (activityCallbackManager !is CallbackManagerImpl) {
                throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
            }
            // Routes the Facebook login result to the callback
            val requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
            // The callback passes the result code and data to the LoginManager, which delivers
            // success, cancel or error to FacebookLoginCallback bound to this fragment.
            val resultCallback = CallbackManagerImpl.Callback { resultCode, data -> loginManager.onActivityResult(resultCode, data, callback) }
            activityCallbackManager.registerCallback(requestCode, resultCallback)
        }
        (getViewModel() as LoginViewModel).verifyUserLive.observe(viewLifecycleOwner, VerifyUserObserver(this))
        (getViewModel() as LoginViewModel).registerLive.observe(viewLifecycleOwner, RegisterResultObserver(this))
        (getViewModel() as LoginViewModel).loginLive.observe(viewLifecycleOwner, LoginResultObserver(this))
        (getViewModel() as LoginViewModel).authCookiesLive.observe(viewLifecycleOwner, ProfileFetchObserver(this))
        (getViewModel() as LoginViewModel).userProfileLive.observe(viewLifecycleOwner, ViewStateObserver(this))
        // The loading flag comes from the activity-scoped ToggleStateViewModel, not from
        // LoginViewModel, so other users of that shared model can also drive it.
        viewModel.loadingLive.observe(viewLifecycleOwner, BooleanLoadingObserver(this))

    }

    /**
     * Initializes custom back press behavior for login fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered with this fragment as its LifecycleOwner, so it only
        // intercepts back presses while the fragment is at least started and is removed when the
        // fragment is destroyed.
        val activity = activity
        val onBackPressedCallback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {
                    try {
                        // A back press before onViewCreated has set defaultData throws here; the
                        // catch below prints it, and the press is still consumed.
                        val guestEnabled = defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool
                        // With guest browsing allowed (null or 1) on HomeActivity, back just
                        // removes the login screen; otherwise finishAffinity closes this activity
                        // and the activities below it in the task that share its affinity.
                        if (requireActivity() is HomeActivity && (guestEnabled == null || guestEnabled == 1)) {
                            (requireActivity() as HomeActivity).removeFragment(this@LoginFragment)
                        } else {
                            requireActivity().finishAffinity()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    /**
     * Called when [AMSLoginView] requests email registration.
     */
    override fun registerUser(email: String, password: String) {
        // Hides the keyboard using the fragment view's window token; nothing happens if the view
        // or activity is already gone.
        view?.apply {
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    windowToken, 0
                )
            }
        }
        (binding as VerifyUserBinding).apply {
            // The progress bar is shown before the request starts.
            progressBar.visibility = View.VISIBLE
        }
        (getViewModel() as LoginViewModel).also {
            // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared;
            // the !! throws NullPointerException if the default data has no register API URL.
            it.viewModelScope.launch(
                block = LoginRegisterCoroutine(
                    it,
                    defaultData.api_version_info?.api_ams_wc_register?.apiUrl!!,
                    email, password
                )
            )
        }
    }


    /**
     * Restarts [HomeActivity] when the screen was opened at launch,
     * otherwise removes this fragment from [HomeActivity].
     */
    override fun navigateAfterLogin() {
        // A home launch starts a fresh HomeActivity with NEW_TASK and CLEAR_TASK, which clears the
        // current task, this screen included; otherwise the host is cast to HomeActivity, and that
        // cast throws if the host is another activity.
        if(isHomeLaunch) {
            val activity = requireActivity()
            val intent = Intent(activity, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            activity.startActivity(intent)
        }else {
            (requireActivity() as HomeActivity).removeFragment(this@LoginFragment)
        }

    }

        companion object{
            /**
             * A compile-time constant of 0 in the companion object; nothing in this class reads
             * it.
             */
            const val defaultFlags = 0
            /**
             * Stores the logged-in state and the login data, then requests the auth cookies.
             */
            fun saveLoginAndProceed(fragment: LoginFragment, data: LoginData) {
                val context = fragment.requireContext()
                // The flag is written to a private shared preferences file; the core-ktx edit
                // helper applies the change asynchronously by default.
                val sharedPrefs = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                sharedPrefs.edit { putBoolean("isLoggedIn", true) }
                if(PreferenceCache.instance == null){
                    PreferenceCache.instance= PreferenceCache()
                }
                // The login data is stored as a Gson JSON string, so its field names must stay
                // compatible with whatever reads it back.
                PreferenceCache.saveLoginData(fragment.requireContext(), Gson().toJson(data))
                // requestAuthCookies reads fragment.loginData, so it is assigned first.
                fragment.loginData = data
                fragment.requestAuthCookies()
            }
        }
    /**
     * Uses the access token to fetch the user's auth cookies.
     * Triggered post-login.
     */
    fun requestAuthCookies() {
        (getViewModel() as LoginViewModel).also {
            // The header value is the token type and access token joined by a space; for example,
            // type "Bearer" and token "abc" give "Bearer abc".
            it.viewModelScope.launch(
                block = AuthCookiesCoroutine(
                    it,
                    defaultData.api_version_info?.api_ams_wc_get_user_auth_cookies?.apiUrl!!,
                    "${loginData.token_type} ${loginData.access_token}"
                )
            )
        }
    }

    /**
     * Called when [AMSLoginView] requests email verification.
     */
    override fun verifyUser(email: String) {
        // The same keyboard-hiding step as registerUser, so the keyboard does not cover the
        // progress bar.
        view?.apply {
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    windowToken, 0
                )
            }
        }

        (binding as VerifyUserBinding).apply {
            progressBar.visibility = View.VISIBLE
        }
        (getViewModel() as LoginViewModel).also {
            // The verify-user URL is asserted with !!, so missing API info throws before the
            // coroutine starts.
            it.viewModelScope.launch(
                block = LoginVerifyUserCoroutine(
                    it,
                    defaultData.api_version_info?.api_ams_wc_verify_user?.apiUrl!!,
                    email
                )
            )
        }
    }

    /**
     * Opens [ForgotPasswordFragment].
     */
    override fun openRegisterScreen() {
        view?.apply {
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    windowToken, 0
                )
            }
        }
        val forgotPasswordFragment = ForgotPasswordFragment()
        // HomeActivity loads the fragment through its own loadFragment; any other host adds it on
        // top of R.id.container and pushes the transaction on the back stack, so back returns to
        // this screen.
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).loadFragment(forgotPasswordFragment, true)
        } else {
            requireActivity().supportFragmentManager
                .beginTransaction()
                .add(R.id.container,forgotPasswordFragment)
                .addToBackStack(null)
                .commit()
        }
    }
    /**
     * Called when [AMSLoginView] requests Facebook login.
     * Starts the read-permission login from the host activity.
     */
    override fun performFacebookLogin() {
        // The cast assumes a HomeActivity host and throws otherwise.
        val activity = requireActivity() as HomeActivity
        val loginManager = activity.loginManager
        // loginManager is null unless onViewCreated ran with a HomeActivity host; in that case the
        // request is silently skipped.
        if (loginManager != null) {
            val permissions = listOf("email", "public_profile")
            // Each requested permission is checked so that a publish permission never reaches a
            // read-permission request.
            for (permission in permissions) {
                if (LoginManager.isPublishPermission(permission)) {
                    throw FacebookException("Cannot pass a publish or manage permission ($permission) to a request for read authorization")
                }
            }
            // The login manager builds the request with a fresh auth id and PKCE challenge, logs its
            // start, registers its result callback for the login request code once, and starts
            // FacebookActivity from the activity. If FacebookActivity can't be started, the failure
            // is logged with the request and a FacebookException is thrown to the caller.
            loginManager.logInWithReadPermissions(activity, permissions)
        }
    }

    /**
     * Opens the terms and privacy screen in a webview fragment.
     */
    override fun openTermsScreen() {
        val webViewFragment = WebViewFragment()
        val bundle: Bundle = Bundle()
        // The WebViewFragment receives the terms URL under the "url" key; the !! relies on the
        // button being shown only when showTerms found that URL non-empty.
        bundle.putString("url",
            defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url!!
        )
        webViewFragment.arguments = bundle
        // Uses the same host-dependent navigation as openRegisterScreen.
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).loadFragment(webViewFragment, true)
        } else {
            requireActivity().supportFragmentManager
                .beginTransaction()
                .add(R.id.container,webViewFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Called when [AMSLoginView] requests email login.
     */
    override fun loginWithCredentials(username: String, password: String) {
        view?.apply {
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    windowToken, 0
                )
            }
        }
        (binding as VerifyUserBinding).apply {
            progressBar.visibility = View.VISIBLE
        }
        // Email login sends login_type "0" with empty social fields; Google login below sends the
        // same keys with login_type "2".
        val map = HashMap<String, String>().apply {
            this["username"] = username
            this["password"] = password
            this["login_type"] = "0"
            this["social_access_token"] = ""
            this["social_id"] = ""
        }
        (getViewModel() as LoginViewModel).also {
            // Unlike the register and verify calls, this one goes through the ViewModel's
            // performLogin method rather than launching a coroutine block here.
            it.performLogin(
                defaultData.api_version_info?.api_ams_wc_login?.apiUrl!!,
                map
            )
        }
    }

    /**
     * Builds the sign-in request from the web client id string resource, which the backend can
     * then use to check the ID token.
     */
    override fun performGoogleLogin() {
        // Google's sign-in screen, asked for the account's email and ID token; its result comes
        // back to onActivityResult with request code 102.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build()
        // The fragment's startActivityForResult is used, so the result comes back to this
        // fragment's onActivityResult and not only to the activity.
        startActivityForResult(GoogleSignIn.getClient(requireActivity(), options).signInIntent, 102)
    }

    // Call back function of the login with google
    /**
     * Handles result from Facebook and Google login; forwards to backend.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result, Google's included, is first handed to the fragment's own callback manager
        // and then to the superclass.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Google sign-in result
        if (requestCode == 102) {
            // With no data, or no account in the extras, the result carries a failure status: the
            // one from the extras if present, otherwise Status.RESULT_INTERNAL_ERROR.
            val signInResult = if (data == null) {
                GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR)
            } else {
                val status = data.getParcelableExtra<Status>("googleSignInStatus")
                val signedInAccount = data.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")
                if (signedInAccount == null) {
                    GoogleSignInResult(null, status ?: Status.RESULT_INTERNAL_ERROR)
                } else {
                    GoogleSignInResult(signedInAccount, Status.RESULT_SUCCESS)
                }
            }
            // Whichever way the result was built, the status and account are read back from it.
            val resultStatus = signInResult.status
            val resultAccount = signInResult.signInAccount
            val task: Task<GoogleSignInAccount>
            // The task is completed with the account only when the status code is at most 0 and an
            // account exists. Otherwise it fails with the exception built from the status.
            if (resultStatus.statusCode <= 0 && resultAccount != null) {
                task = Tasks.forResult(resultAccount)
            } else {
                val exception = ApiExceptionUtil.fromStatus(resultStatus)
                task = Tasks.forException(exception)
            }
            try {
                // getResult rethrows a failed task's exception when it is an ApiException, which
                // the catch below handles.
                val account = task.getResult(ApiException::class.java) as GoogleSignInAccount
                (binding as VerifyUserBinding).progressBar.visibility = View.VISIBLE
                val map = HashMap<String, String>().apply {
                    // Missing email, ID token or account id are sent as empty strings rather than
                    // null.
                    this["username"] = account.email.orEmpty()
                    this["password"] = ""
                    this["login_type"] = "2"
                    this["social_access_token"] = account.idToken.orEmpty()
                    this["social_id"] = account.id.orEmpty()
                }
                (getViewModel() as LoginViewModel).also {
                    it.performLogin(
                        defaultData.api_version_info?.api_ams_wc_login?.apiUrl!!,
                        map
                    )
                }

            } catch (e: ApiException) {
                // On failure the progress bar is never shown, and only the status code is logged.
                e.printStackTrace()
                app.utils.DebugLog.log(LoginFragment::class.java.name, "signInResult:failed code=" + e.statusCode)
            }
        }
    }


}
