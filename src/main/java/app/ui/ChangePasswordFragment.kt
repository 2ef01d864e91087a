/*
 * Screen with old, new and confirm password fields, a save button, a progress bar and a title bar,
 * all backed by a ProfileViewModel. The base class receives the view model class, a
 * ProfileRepository built from remoteDataSource, and a binding built by checking every required
 * child view. onViewCreated loads stored default and login data, sets up the title bar, attaches
 * the save click handler and observes the view model's changePasswordResult. Of the title bar
 * callbacks, only the left button is acted on, by passing it to HomeActivity.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.compose.ui.platform.u2_2
import androidx.constraintlayout.widget.ConstraintLayout
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.login.LoginData
import app.clicks2.ClickHandler
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.repository.ProfileRepository
import app.viewmodel.ProfileViewModel
import app.base.BaseFragment
import app.base.BaseRepository
import com.peldeno.app220990.databinding.ChangePasswordBinding
import com.peldeno.app220990.ui.activities.HomeActivity
import app.network.ServiceLocator
import com.appmysite.baselibrary.titlebar.TitleBarListener

/**
 * The type arguments are the general ViewModel, ViewBinding and BaseRepository, so getBinding()
 * and getViewModel() are cast to ChangePasswordBinding and ProfileViewModel wherever they are
 * used.
 */
class ChangePasswordFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>(), TitleBarListener {
    /**
     * Null until onViewCreated reads it from PreferenceCache.
     */
    var loginData: LoginData? = null
    var defaultData: DefaultData? = null

    /**
     * Must agree with the ProfileViewModel cast in onViewCreated.
     */
    override fun getViewModelClass() = ProfileViewModel::class.java
    override fun createRepository(): BaseRepository {
        // Every call builds a new repository over the service created from remoteDataSource.
        return ProfileRepository(ServiceLocator.create(remoteDataSource) as ApiService)
    }

    /**
     * Inflates without attaching to container, then checks the children in a fixed order.
     * missingId is set before each lookup, so a null result falls through to the throw and names
     * that ID. For example, if btn_save is absent, missingId is still R.id.btn_save when the error
     * is built.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_change_password, container, false)
        var missingId = R.id.ams_title_bar
        val titleBar = u2_2.z(view, R.id.ams_title_bar) as AMSTitleBar?
        if (titleBar != null) {
            missingId = R.id.btn_save
            val saveButton = u2_2.z(view, R.id.btn_save) as AppCompatButton?
            if (saveButton != null) {
                missingId = R.id.et_confirm_password
                val confirmPasswordInput = u2_2.z(view, R.id.et_confirm_password) as TextInputEditText?
                if (confirmPasswordInput != null) {
                    missingId = R.id.et_new_password
                    val newPasswordInput = u2_2.z(view, R.id.et_new_password) as TextInputEditText?
                    if (newPasswordInput != null) {
                        missingId = R.id.et_old_password
                        val oldPasswordInput = u2_2.z(view, R.id.et_old_password) as TextInputEditText?
                        if (oldPasswordInput != null) {
                            missingId = R.id.progress_bar
                            val progressBar = u2_2.z(view, R.id.progress_bar) as ProgressBar?
                            if (progressBar != null) {
                                missingId = R.id.til_confirm_password
                                val confirmPasswordLayout =
                                    u2_2.z(view, R.id.til_confirm_password) as TextInputLayout?
                                if (confirmPasswordLayout != null) {
                                    missingId = R.id.til_new_password
                                    val newPasswordLayout =
                                        u2_2.z(view, R.id.til_new_password) as TextInputLayout?
                                    if (newPasswordLayout != null) {
                                        missingId = R.id.til_old_password
                                        val oldPasswordLayout =
                                            u2_2.z(view, R.id.til_old_password) as TextInputLayout?
                                        if (oldPasswordLayout != null) {
                                            // The root must be a ConstraintLayout, or this cast
                                            // throws ClassCastException.
                                            return ChangePasswordBinding(
                                                view as ConstraintLayout, titleBar, saveButton,
                                                confirmPasswordInput, newPasswordInput, oldPasswordInput,
                                                progressBar, confirmPasswordLayout, newPasswordLayout,
                                                oldPasswordLayout
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A required child view is missing from the inflated layout
        val resourceName = view.resources.getResourceName(missingId)
        // No partial binding is returned, so a layout that drops or renames any of these IDs fails
        // as soon as it is inflated.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Title taps, search events and the right button cause no action.
     */
    override fun onTitleClick() {

    }

    override fun onSearchTextChanged(message: String?) {

    }

    /**
     * The !! throws NullPointerException for a null button type, and the cast requires the host
     * activity to be a HomeActivity.
     */
    override fun onLeftButtonClick(leftButtonType: AMSTitleBar.LeftButton?) {
        (requireActivity() as HomeActivity).handleTitleBarAction(leftButtonType!!, this)
    }

    override fun onRightButtonClick(rightButtonType: AMSTitleBar.RightButton?) {

    }

    override fun onSearchClose() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cache instance is created if absent before each read, and both reads use
        // requireContext(), so the fragment must be attached.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        defaultData = PreferenceCache.getDefaultData(requireContext())

        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // The observer registered below is tied to viewLifecycleOwner, so it is scoped to this
        // fragment's view rather than to the fragment itself.
        loginData = PreferenceCache.getLoginData(requireContext())

        (getBinding() as ChangePasswordBinding).amsTitleBar.setTitleBarHeading(getString(R.string.change_password))

        (getBinding() as ChangePasswordBinding).amsTitleBar.setTitleBarListener(this)

        (getBinding() as ChangePasswordBinding).amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)


        (getBinding() as ChangePasswordBinding).btnSave.setOnClickListener(ClickHandler(8, this))

        (getViewModel() as ProfileViewModel).changePasswordResult.observe(
            viewLifecycleOwner,
            ChangePasswordObserver(this)
        )
    }

    /**
     * requireActivity() throws IllegalStateException if the fragment is not attached.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }

    companion object{
        const val INITIAL_STATE = 0
    }
}
