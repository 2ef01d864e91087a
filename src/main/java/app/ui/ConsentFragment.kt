/*
 * Shows a consent screen, styles it from the cached app configuration, and routes the user onward
 * once they accept or decline. createBinding builds the binding by finding three required child
 * views, and onViewCreated loads DefaultData from PreferenceCache, registers the fragment as the
 * consent view's listener, then styles the view from one of two colour sources depending on
 * whether a consent form layout is configured. The defaultData field set there is read again by
 * onConsentAccepted, which records consent in shared preferences and then either opens
 * LoginFragment or restarts into HomeActivity. Pressing back and declining both close the
 * activities in the task.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import coil.Coil
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.u2_2
import app.base.BaseFragment
import app.base.BaseRepository
import com.peldeno.app220990.databinding.ConsentBinding
import app.network.ServiceLocator
import app.network.api.PreferenceCache
import app.repository.SplashRepository
import com.appmysite.baselibrary.consentview.ConsentListener
import app.utils.DebugLog
import app.viewmodel.AppConfigViewModel
import com.appmysite.baselibrary.consentview.AMSConsentView
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.ui.activities.HomeActivity
import com.peldeno.app220990.ui.activities.MainActivity
import coil.request.ImageRequest

class ConsentFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>(), ConsentListener {
    /**
     * Assigned in onViewCreated before the listener is registered, so the consent callbacks that
     * read it find it initialised.
     */
    private lateinit var defaultData: DefaultData

    /**
     * Tells the base class which view model to build; it is AppConfigViewModel even though the
     * generic parameter is plain ViewModel.
     */
    override fun getViewModelClass(): Class<AppConfigViewModel> = AppConfigViewModel::class.java

    override fun provideApplication(): Application = requireActivity().application

    /**
     * The repository wraps the service that ServiceLocator creates from the base class's
     * remoteDataSource.
     */
    override fun createRepository(): BaseRepository =
        SplashRepository(ServiceLocator.create(remoteDataSource))

    /**
     * The three lookups are nested so each runs only if the one before it found its view; the
     * first absent view ends the chain and is reported.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ConsentBinding {
        val view = inflater.inflate(R.layout.fragment_consent, container, false)
        // Tracks the view being looked up so a missing one can be reported by name
        var missingId = R.id.consentView
        // A null result means the layout lacks this ID, and control drops through to the throw
        // below.
        val consentView: AMSConsentView? = u2_2.z(view, R.id.consentView)
        if (consentView != null) {
            missingId = R.id.iv_background
            val ivBackground: ImageView? = u2_2.z(view, R.id.iv_background)
            if (ivBackground != null) {
                missingId = R.id.rl_background_opacity
                val rlBackgroundOpacity: RelativeLayout? = u2_2.z(view, R.id.rl_background_opacity)
                if (rlBackgroundOpacity != null) {
                    // The inflated root is cast to FrameLayout, so the layout's root element has
                    // to be a FrameLayout for this cast to succeed.
                    return ConsentBinding(view as FrameLayout, consentView, ivBackground, rlBackgroundOpacity)
                }
            }
        }
        // missingId still holds the ID being looked up when the chain stopped; for example, if
        // consentView is found but iv_background is not, the message names iv_background.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Custom back press handling
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // finishAffinity closes this activity and every activity beneath it in the
                    // task that shares its affinity, so back leaves the app rather than returning
                    // to an earlier screen.
                    requireActivity().finishAffinity()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? MainActivity)?.imagesGroup?.visibility = View.GONE

        // The cache singleton is created on demand so that getDefaultData below has an instance to
        // work with.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        checkNotNull(PreferenceCache.instance)
        defaultData= PreferenceCache.getDefaultData(requireContext())
        (getBinding() as ConsentBinding).consentView.setConsentListener(this)

        // Without a consent form layout the login/signup screen colours are used
        if(defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_layout.isNullOrEmpty()) {
            // The let runs even when the colour object is null, because the call before it is not
            // a safe call, so the null check inside picks the plain colour string instead, which
            // falls back to "#000000" when it is absent.
            val textStyle =
                defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.app_data.let {
                    if (it == null) {
                        u2_2.M(
                            defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color?: "#000000",
                            "1"
                        )
                    } else {
                        u2_2.L(it)
                    }
                }

            (getBinding() as ConsentBinding).consentView.setStyledConsentText(
                        defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_description!!,
                        textStyle
                    )

            (getBinding() as ConsentBinding).consentView.setStyledHeadingText(
                        defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_title!!,
                        textStyle
                    )


                    // The same textStyle styles both the consent text and the heading above, while
                    // the button text gets its own style here.
                    val buttonTextStyle = u2_2.L(defaultData.theme?.loginSignupScreen?.login_screen_button_text_color_object?.app_data)

                (getBinding() as ConsentBinding).consentView.setAcceptButtonText(
                        defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_accept_button_text.toString(),
                        buttonTextStyle
                    )

                val buttonStyle = u2_2.L(defaultData.theme?.loginSignupScreen?.login_screen_button_color_object?.app_data)
                (getBinding() as ConsentBinding).consentView.acceptButton?.setBackgroundStyle(buttonStyle, 2.0f)

                val buttonAccent = u2_2.L(defaultData.theme?.loginSignupScreen?.login_screen_secondary_color_object?.app_data)
                // This lowers the first colour of the computed accent to alpha 0.1 before the
                // accent is passed to the close button, and does nothing when the colour list is
                // null or empty.
                buttonAccent.colors?.takeIf { it.isNotEmpty() }?.get(0)?.alpha = 0.1f

                val textStyleHide = u2_2.O(defaultData.theme?.loginSignupScreen?.login_screen_secondary_color_object?.app_data)
                // The close button is styled only when u2_2.O returns a non-null value.
                textStyleHide?.let {
                    (getBinding() as ConsentBinding).consentView.setCloseButtonText(
                            defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_close_button_text.toString(),
                            it,
                            buttonAccent
                        )
                }

                if (!defaultData.theme?.loginSignupScreen?.login_screen_bg_image.isNullOrEmpty()) {
                    // The parts are joined with "/" except between the directory and the file
                    // name; for example, aws_url A, user_id 7, app_id 9, directory "bg/" and image
                    // "x.png" give "A/7/9/bg/x.png". This branch takes user_id and app_id from
                    // loginSignupScreen.
                    val url =
                        "${defaultData.aws_url}" + "/" + "${defaultData.theme?.loginSignupScreen?.user_id}" +
                                "/" + "${defaultData.theme?.loginSignupScreen?.app_id}" +
                                "/" + "${defaultData.aws_directory!!.loginRegister?.loginBackground!!.background}" +
                                "${defaultData.theme?.loginSignupScreen?.login_screen_bg_image}"
                    DebugLog.log(ConsentFragment::class.java.name, url)
                    val target = (getBinding() as ConsentBinding).ivBackground
                    val request = ImageRequest.Builder(target.context)
                    request.data(url)
                    request.target(target)
                    // enqueue returns at once, and Coil loads the image in the background and then
                    // sets it on ivBackground.
                    Coil.imageLoader(target.context).enqueue(request.build())
                }

        // The overlay stays hidden unless the colour list has at least one entry, and only that
        // first entry is used.
        defaultData.theme?.loginSignupScreen?.opacity_color_object?.app_data?.colors?.let {
            if (it.isNotEmpty()) {
                (getBinding() as ConsentBinding).rlBackgroundOpacity.visibility = View.VISIBLE
                // The overlay takes its colour from the first entry's hex value, and its alpha
                // defaults to 0, which is fully transparent, when that entry has none.
                val color = Color.parseColor(it[0].hex ?: "")
                (getBinding() as ConsentBinding).rlBackgroundOpacity.setBackgroundColor(color)
                (getBinding() as ConsentBinding).rlBackgroundOpacity.alpha = it[0].alpha ?: 0f
            }
        }

        } else {
            // Each style here is null when its colour object is missing, and the calls below use
            // that null to skip a setter or fall back to an unstyled one.
            val primaryStyle = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_primary_text_colour_object?.let { u2_2.L(it.app_data!!) }
            val secondaryTextStyle = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_secondary_text_colour_object?.app_data?.let { u2_2.L(it) }
            // The button style is read before the alpha change below, which changes the same
            // app_data object in place.
            val buttonStyle = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_button_colour_object?.app_data?.let { u2_2.L(it) }
            val buttonAccent = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_button_colour_object?.app_data?.let { data ->
                data.colors?.takeIf { it.isNotEmpty() }?.get(0)?.alpha = 0.1f
                u2_2.L(data)
            }
            val buttonTextStyle = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_button_text_colour_object?.app_data?.let { u2_2.L(it) }


            // With no secondary colour the consent text is still set, just without styling.
            secondaryTextStyle?.let {
                (getBinding() as ConsentBinding).consentView.setStyledConsentText(defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_description!!, it)
            }?: run{
                (getBinding() as ConsentBinding).consentView.setConsentText(defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_description!!)
            }


            primaryStyle?.let {
                (getBinding() as ConsentBinding).consentView.setStyledHeadingText(defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_title!!,it)
            }?: run{
                (getBinding() as ConsentBinding).consentView.setHeadingText(defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_title!!)
            }
            // The accept button text and background are set only when their styles exist, and
            // there is no unstyled fallback.
            buttonTextStyle?.let {
                (getBinding() as ConsentBinding).consentView.setAcceptButtonText(defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_accept_button_text.toString(), it)
            }

            buttonStyle?.let {
                (getBinding() as ConsentBinding).consentView.acceptButton?.setBackgroundStyle(it, 2.0f)
            }

            // The close button is set up only when both the secondary text style and the accent
            // are present.
            secondaryTextStyle?.let { secondaryTextStyle ->
                buttonAccent?.let { buttonAccent ->
                    (getBinding() as ConsentBinding).consentView.setCloseButtonText(defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_close_button_text.toString(), secondaryTextStyle, buttonAccent)
                }
            }
            if (!defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_bg_image.isNullOrEmpty()) {
                // Unlike the login-screen branch, this path takes user_id and app_id from the top
                // level of defaultData and uses the consent background directory.
                val url = "${defaultData.aws_url}" + "/" + "${defaultData.user_id}" +
                        "/" + "${defaultData.app_id}" +
                        "/" + "${defaultData.aws_directory?.consent?.background}" +
                        "${defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_bg_image}"
                DebugLog.log(ConsentFragment::class.java.name, url)
                val target = (getBinding() as ConsentBinding).ivBackground
                val request = ImageRequest.Builder(target.context)
                request.data(url)
                request.target(target)
                Coil.imageLoader(target.context).enqueue(request.build())
            }
            // A value other than "up", "bottom", "down" or "center" leaves the consent view's
            // current alignment unchanged.
            when(defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_layout) {
                "up" -> {
                    (getBinding() as ConsentBinding).consentView.setConsentTextAlignment(com.appmysite.baselibrary.consentview.ConsentTextAlignment.TOP)
                }
                "bottom", "down" -> {
                    (getBinding() as ConsentBinding).consentView.setConsentTextAlignment(com.appmysite.baselibrary.consentview.ConsentTextAlignment.BOTTOM)
                }
                "center" -> {
                    (getBinding() as ConsentBinding).consentView.setConsentTextAlignment(com.appmysite.baselibrary.consentview.ConsentTextAlignment.CENTER)
                }
            }
        }
    }

    override fun onConsentAccepted() {
        // apply updates the in-memory preferences right away and writes to disk in the background,
        // so later reads in this process see consent as given.
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().putBoolean("consentData", true).apply()

        // Only the value 1 counts as a login-first screen, and any other number is treated as
        // false.
        val isLoginFirstScreen = defaultData.theme?.app_settings?.general_settings?.is_login_first_screen?.let { it == 1 }!!
        if (isLoginFirstScreen) {
            val isLoggedIn = requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)
            // For example, if the user is not logged in and store_authorization is 2,
            // LoginFragment opens; with store_authorization 0, the flow falls through to
            // HomeActivity.
            if (!isLoggedIn && defaultData.store_authorization != 0) {
                requireActivity().supportFragmentManager.beginTransaction().apply {
                    replace(R.id.container, LoginFragment())
                    // Adding to the back stack lets back return from login to this consent screen.
                    addToBackStack(null)
                    commit()
                }
                // Returning here keeps HomeActivity from starting over the login screen.
                return
            }
        }

        Intent(requireActivity(), HomeActivity::class.java).apply {
            // Used together, these flags clear the current task, so back from HomeActivity cannot
            // return to this screen.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }.also {
            requireActivity().startActivity(it)
        }
    }

    override fun onConsentDeclined() {
        // Declining closes the app's activities in this task, so the user cannot continue without
        // consent.
        requireActivity().finishAffinity()
    }

}
