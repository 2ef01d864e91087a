/*
 * Shows the forgot-password screen and sends the reset request for the email the user enters. The
 * binding is built by hand from the inflated layout, and the base fragment is given a repository
 * and view model class. onViewCreated reads DefaultData from PreferenceCache, observes the view
 * model's state and builds an EmailFormConfig with texts, alignment, background URL and colors,
 * then hands it to the form. The form calls back into submitEmail, which hides the keyboard, shows
 * the progress bar and launches the request in the view model's scope. defaultData is assigned in
 * onViewCreated and read again in submitEmail, so a submission needs the view to have been created
 * first.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.compose.ui.platform.u2_2
import androidx.lifecycle.viewModelScope
import app.base.BaseFragment
import app.base.BaseRepository
import com.peldeno.app220990.databinding.ForgotPasswordBinding
import com.appmysite.baselibrary.forgotPassword.EmailFormConfig
import com.appmysite.baselibrary.forgotPassword.EmailFormListener
import com.appmysite.baselibrary.login.ViewAlignment
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.repository.ApiBackedRepository
import app.network.ServiceLocator
import app.utils.DebugLog
import app.viewmodel.ForgotPasswordViewModel
import com.appmysite.baselibrary.forgotPassword.AMSForgotPasswordView
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.ui.activities.HomeActivity
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBinding
import app.viewmodel.forgotPasswordCoroutine

/**
 * Supplies the binding, repository and view model class the base fragment needs, and receives the
 * form's submit callback as its EmailFormListener.
 */
class ForgotPasswordFragment : BaseFragment<ForgotPasswordViewModel, ViewBinding, BaseRepository>(),
    EmailFormListener {

    /**
     * Assigned in onViewCreated from the preference cache and read again by submitEmail to find
     * the reset endpoint.
     */
    lateinit var defaultData: DefaultData

    override fun createBinding(
        inflater: LayoutInflater, group: ViewGroup?
    ): ViewBinding {
        // Inflates without attaching, leaving the container to add the root.
        val view = inflater.inflate(R.layout.fragment_forgot_password, group, false)
        // Holds the id of the view being looked up, so the thrown message names the one that was
        // missing; for example, if the form is found but the progress bar is not, it names
        // progress_bar.
        var missingId = R.id.ams_forgot_password
        val forgotPasswordView =
            u2_2.z(view, R.id.ams_forgot_password) as AMSForgotPasswordView?
        if (forgotPasswordView != null) {
            missingId = R.id.progress_bar
            val progressBar = u2_2.z(view, R.id.progress_bar) as ProgressBar?
            if (progressBar != null) {
                // The layout's root must be a RelativeLayout, or this cast throws
                // ClassCastException.
                val root = view as RelativeLayout
                return ForgotPasswordBinding(root, forgotPasswordView, progressBar)
            }
        }
        // Reached only when a required view is missing; the failure surfaces as a
        // NullPointerException naming that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun createRepository(): BaseRepository {
        // Wraps the API service created from the base fragment's remoteDataSource; the cast
        // assumes the locator returns an ApiService.
        return ApiBackedRepository(ServiceLocator.create(remoteDataSource) as ApiService)
    }
    override fun getViewModelClass(): Class<ForgotPasswordViewModel>
        = ForgotPasswordViewModel::class.java

    /**
     * Inside HomeActivity the activity removes this fragment itself; any other host simply pops
     * its back stack.
     */
    override fun onBackPressed() {
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).removeFragment(this)
        } else {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Creates the shared cache on first use so the next line can read from it.
        if (PreferenceCache.instance == null) PreferenceCache.instance =
            PreferenceCache()
        defaultData = PreferenceCache.getDefaultData(requireContext())
        // Tied to the view lifecycle, so the observer stops receiving updates once this view is
        // destroyed.
        viewModel.forgotPasswordState.observe(viewLifecycleOwner, ForgotPasswordObserver(this))

        var loginBkgdImage: String? = ""
        val theme = defaultData.theme
        val login_signup_screen = theme?.loginSignupScreen
        val config = EmailFormConfig()
        val login_screen_layout = login_signup_screen?.login_screen_layout
        // An empty layout setting keeps the default (centered) alignment
        val useDefaultAlignment = login_screen_layout.isNullOrEmpty()
        val alignment: ViewAlignment.Alignment
        if (!useDefaultAlignment) {
            // Maps the configured layout word to an alignment, for example "down" and "bottom"
            // both give BOTTOM, while an unknown value such as "left" falls back to CENTER.
            alignment = when (login_screen_layout) {
                "up" -> ViewAlignment.Alignment.TOP
                "down", "bottom" -> ViewAlignment.Alignment.BOTTOM
                "center" -> ViewAlignment.Alignment.CENTER
                else -> ViewAlignment.Alignment.CENTER
            }
        } else {
            alignment = ViewAlignment.Alignment.CENTER
        }

        // Joins aws_url, user_id and app_id with slashes, then appends the background directory
        // and the screen's image name directly after it; a null value is appended as the text
        // "null".
        val builder = StringBuilder()
        builder.append(defaultData!!.aws_url).append("/")
        builder.append(defaultData!!.user_id).append("/")
        builder.append(defaultData!!.app_id).append("/")
        builder.append(defaultData!!.aws_directory?.loginRegister?.loginBackground?.background)
        builder.append(login_signup_screen?.login_screen_bg_image)
        loginBkgdImage = builder.toString()
        // Logs the assembled background URL under this class's name.
        DebugLog.log(
            ForgotPasswordFragment::class.java.name,
            loginBkgdImage
        )

        (binding as ForgotPasswordBinding).amsForgotPassword.setListener(this)
        // Kept in a local so the config can be applied once every field has been set.
        val forgotPasswordBinding = binding as ForgotPasswordBinding
        config.emailHint = getString(R.string.email)
        config.title = getString(R.string._forgot_password)
        config.description = getString(R.string.resetPassInfo)
        config.buttonText = getString(R.string.continue_)
        // Always shows the description text under the title.
        config.showDescription = true
        config.backgroundUrl = loginBkgdImage
        config.emptyEmailError = getString(R.string.email_empty)
        config.invalidEmailError = getString(R.string.valid_email)
        // The flag and the alignment go together; when the flag is set the alignment is CENTER.
        config.useDefaultAlignment = useDefaultAlignment
        config.alignment = alignment

        // Each of the color blocks below is optional; for the text and background colors only the
        // first entry of the colors list is used, and only when the k2_2.W check on that list
        // passes.
        val buttonTextColorObject = login_signup_screen?.login_screen_button_text_color_object
        if (buttonTextColorObject != null) {
            val objectdata = u2_2.L(buttonTextColorObject.app_data).colors
            if (objectdata != null && k2_2.W(objectdata)) {
                config.buttonTextColors = objectdata.first()
            }
        }

        val buttonColorObject = login_signup_screen?.login_screen_button_color_object
        if (buttonColorObject != null) {
            // Unlike the other colors, the button color receives the whole result of u2_2.L
            // instead of its first color entry.
            config.buttonColor = u2_2.L(
                buttonColorObject.app_data
            )
        }


        val secondaryTextColorObject = login_signup_screen?.login_screen_secondary_text_color_object
        if (secondaryTextColorObject != null) {
            val objectdata = u2_2.L(
                secondaryTextColorObject.app_data
            ).colors
            if (objectdata != null && k2_2.W(objectdata)) {
                config.secondaryTextColors = objectdata.first()
            }
        }


        val primaryTextColorObject = login_signup_screen?.login_screen_primary_text_color_object
        if (primaryTextColorObject != null) {
            val objectdata = u2_2.L(
                primaryTextColorObject.app_data
            ).colors
            if (objectdata != null && k2_2.W(objectdata)) {
                config.primaryTextColors = objectdata.first()
            }
        }


        val opacityColorObject = login_signup_screen?.opacity_color_object
        if (opacityColorObject != null) {
            val objectdata = u2_2.L(
                opacityColorObject.app_data
            ).colors
            if (objectdata != null && k2_2.W(objectdata)) {
                config.opacityColors = objectdata.first()
            }
        }


        val screenTextColorObject = login_signup_screen?.login_signup_screen_text_color_object
        if (screenTextColorObject != null) {
            val objectdata = u2_2.L(
                screenTextColorObject.app_data
            ).colors
            if (objectdata != null && k2_2.W(objectdata)) {
                config.screenTextColors = objectdata.first()
            }
        }


        val secondaryColorObject = login_signup_screen?.login_screen_secondary_color_object
        if (secondaryColorObject != null) {
            val objectdata = u2_2.L(
                secondaryColorObject.app_data
            ).colors
            if (objectdata != null && k2_2.W(objectdata)) {
                config.secondaryColors = objectdata.first()
            }
        }


        val primaryColorObject = login_signup_screen?.login_screen_primary_color_object
        if (primaryColorObject != null) {
            val objectdata = u2_2.L(
                primaryColorObject.app_data
            ).colors
            if (objectdata != null && k2_2.W(objectdata)) {
                config.primaryColors = objectdata.first()
            }
        }


        // Applied after the listener is set and all fields are filled, so the form starts with the
        // full configuration.
        forgotPasswordBinding.amsForgotPassword.configure(config)

    }


    /**
     * Called by the form with the entered email.
     */
    override fun submitEmail(emailId: String) {
        val view = view
        // The keyboard is hidden only while both the view and the activity still exist; otherwise
        // this step is skipped and the request still goes out.
        if (view != null) {
            val activity = activity
            if (activity != null) {
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        (binding as ForgotPasswordBinding).progressBar.visibility = View.VISIBLE

        // Depends on onViewCreated having already assigned defaultData.
        val versionInfo =
            defaultData!!.api_version_info
        val resetUrl =
            versionInfo?.api_ams_wc_post_send_password_reset_link?.apiUrl
        // Requires the version info to carry the reset-link URL; if it is absent this throws
        // before any request starts.
        val apiUrl = resetUrl!!
        // Runs in the view model's scope, so the request continues across view recreation and is
        // cancelled only when the view model is cleared.
        viewModel.viewModelScope.launch {
            forgotPasswordCoroutine(viewModel, apiUrl, emailId)
        }
    }

    override fun provideApplication(): Application {
        // Throws IllegalStateException if the fragment is not attached to an activity.
        return requireActivity().application
    }
}
