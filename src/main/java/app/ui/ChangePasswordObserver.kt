package app.ui

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.R
import app.network.api.NetworkResult
import app.utils.ToastUtils

/**
 * Null results are skipped, which leaves the progress bar visible.
 */
internal fun ChangePasswordFragment.ChangePasswordObserver(fragment: ChangePasswordFragment) :
        Observer<NetworkResult<*>?> {
    return Observer<NetworkResult<*>?> { result ->
        result?.let {
            binding.progressBar.visibility = View.GONE
            when (it) {
                is NetworkResult.Success -> {
                    ToastUtils.success(
                        requireContext(),
                        getString(R.string.password_change_success_message),
                        Toast.LENGTH_SHORT
                    ).show()
                    // On success, navigates back as if the title bar's back button were pressed.
                    handleLeftButtonClick(AMSTitleBar.LeftButton.BACK, fragment)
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
