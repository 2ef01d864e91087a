/*
 * Handles the result of the login fragment's request. It hides the progress bar and stores a
 * successful value as JSON profile data, then leaves the login screen. When isHomeLaunch is set,
 * it starts HomeActivity as a fresh task and finishes the current activity. Otherwise it sets the
 * shared login state to true and removes the fragment from the hosting HomeActivity.
 */
package app.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.peldeno.app220990.databinding.VerifyUserBinding
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.viewmodel.ToggleStateViewModel
import com.google.gson.Gson
import com.peldeno.app220990.ui.activities.HomeActivity

class ProgressResultObserver(
    private val fragment: LoginFragment
) : Observer<NetworkResult<Any?>> {

    override fun onChanged(result: NetworkResult<Any?>) {
        // The progress bar is hidden for every result, including failures.
        with((fragment.getBinding() as VerifyUserBinding)) {
            progressBar.visibility = View.GONE
        }
        if (result != null) {
            if (result is NetworkResult.Success<*>) {
                if (PreferenceCache.instance == null) {
                    PreferenceCache.instance = PreferenceCache()
                }
                // Gson serializes whatever object the success carries, so the stored JSON mirrors
                // that object's fields.
                val orderJson = Gson().toJson(result.value)
                PreferenceCache.saveUserProfileData(fragment.requireContext(), orderJson)
            }

            // Navigation happens for any non-null result, not only on success
            if (fragment.isHomeLaunch) {
                fragment.requireActivity().startActivity(
                    Intent(
                        fragment.requireActivity(),
                        HomeActivity::class.java
                    ).apply {
                        // Clearing the task means back navigation cannot return to the login
                        // screen.
                        flags =
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                )

                fragment.requireActivity().finish()
            } else {

                ViewModelProvider(fragment.requireActivity())[ToggleStateViewModel::class.java].loginState.value = true

                (fragment.requireActivity() as HomeActivity).removeFragment(
                    fragment
                )
            }
        }
    }
}
