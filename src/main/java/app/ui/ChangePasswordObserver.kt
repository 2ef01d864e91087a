/*
 * Turns a password-change network result into feedback on screen. Any non-null result first hides
 * the progress bar. Success shows a toast and then runs the title bar's back action, and failure
 * shows the error message from the server.
 */
package app.ui

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.R
import app.network.api.NetworkResult
import app.utils.ToastUtils
import com.peldeno.app220990.databinding.ChangePasswordBinding
import com.peldeno.app220990.ui.activities.HomeActivity

internal fun ChangePasswordFragment.ChangePasswordObserver(fragment: ChangePasswordFragment) :
        Observer<NetworkResult<*>?> {
    return Observer<NetworkResult<*>?> { result ->
        result?.let {
            (binding as ChangePasswordBinding).progressBar.visibility = View.GONE
            // Loading and other states fall to the empty branch, after the progress bar has
            // already been hidden.
            when (it) {
                is NetworkResult.Success -> {
                    ToastUtils.success(
                        requireContext(),
                        getString(R.string.password_change_success_message),
                        Toast.LENGTH_SHORT
                    ).show()
                    (requireActivity() as HomeActivity).handleTitleBarAction(AMSTitleBar.LeftButton.BACK, fragment)
                }
                is NetworkResult.Failure -> ToastUtils.error(
                    requireContext(),
                    it.errorBody?.message.toString()
                ).show()
                else -> {}
            }
        }
    }
}
