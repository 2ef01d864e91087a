/*
 * Screen for editing a first name, last name and email. It fills the fields from fragment
 * arguments, loads cached default and login data, and wires the title bar's back button and a save
 * button handled by ClickHandler. It then watches the view model's edit result. On success it
 * caches the returned profile as JSON, sets a refresh flag in an activity-scoped view model and
 * removes this screen. On failure it shows the server message or a generic error.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.network.api.ApiService
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.ProfileRepository
import app.viewmodel.ProfileViewModel
import app.viewmodel.ToggleStateViewModel
import app.base.BaseFragment
import app.clicks2.ClickHandler
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.login.LoginData
import com.peldeno.app220990.ui.activities.HomeActivity
import com.peldeno.app220990.databinding.EditProfileBinding
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.network.ServiceLocator
import app.utils.ToastUtils

class EditProfileFragment : BaseFragment<ProfileViewModel, EditProfileBinding, ProfileRepository>(),
    TitleBarListener {

    /**
     * Assigned in onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    var loginData: LoginData? = null

    /**
     * Scoped to the activity, so other fragments in the same activity share this instance and can
     * observe profileRefresh.
     */
    private val viewModel: ToggleStateViewModel by activityViewModels()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): EditProfileBinding = EditProfileBinding.inflate(inflater, container, false)

    /**
     * The repository wraps the ApiService that ServiceLocator builds from remoteDataSource.
     */
    override fun createRepository(): ProfileRepository =
        ProfileRepository(ServiceLocator.create(remoteDataSource) as ApiService)

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to an empty string, so the text fields are never given
        // null.
        val firstName = arguments?.getString("first_name") ?: ""
        val lastName = arguments?.getString("last_name") ?: ""
        val email = arguments?.getString("email", "") ?: ""
        // Each PreferenceCache access here follows this check, so an absent instance is created
        // first.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        defaultData = PreferenceCache.getDefaultData(requireContext())
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        loginData = PreferenceCache.getLoginData(requireContext())
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.my_profle))
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        // Save checks the names and sends them (ClickHandler case 13).
        binding.btnSave.setOnClickListener(ClickHandler(13, this))
        binding.etFirstName.setText(firstName)
        binding.etLastName.setText(lastName)
        binding.etEmail.setText(email)
        // Observing with viewLifecycleOwner stops callbacks when the view is destroyed and avoids
        // stacking observers if the view is created again.
        getViewModel().editProfileResult.observe(viewLifecycleOwner, Observer { result ->
            result?.let {
                binding.progressBar.visibility = View.GONE
                when (it) {
                    is NetworkResult.Success -> {
                        ToastUtils.success(
                            requireContext(),
                            getString(R.string.profile_update_success),
                            Toast.LENGTH_LONG
                        ).show()
                        if (PreferenceCache.instance == null) {
                            PreferenceCache.instance = PreferenceCache()
                        }
                        // The success value is serialized with Gson and stored as the cached
                        // profile.
                        PreferenceCache.saveUserProfileData(
                            requireContext(),
                            Gson().toJson(it.value)
                        )
                        // Setting this flag lets observers of the shared view model know that
                        // profile data changed.
                        viewModel.profileRefresh.value = true
                        (requireActivity() as HomeActivity).removeFragment(this)
                    }

                    is NetworkResult.Failure -> ToastUtils.error(
                        requireContext(),
                        it.errorBody?.message ?: getString(R.string.some_error_occured)
                    ).show()

                    else -> {}
                }
            }
        })
    }

    override fun onTitleClick() {}

    override fun onSearchTextChanged(message: String) {}

    /**
     * The cast requires the host activity to be HomeActivity, or it throws ClassCastException.
     */
    override fun onLeftButtonClick(type: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(type, this)
    }

    override fun onRightButtonClick(type: AMSTitleBar.RightButton) {}

    override fun onSearchClose() {}

    /**
     * This needs the fragment to be attached, because requireActivity throws otherwise.
     */
    override fun provideApplication(): Application = requireActivity().application
}
