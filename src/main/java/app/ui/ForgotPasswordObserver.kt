package app.ui

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.peldeno.app220990.network.models.forgotPassword.ForgotPasswordData
import app.network.api.NetworkResult
import app.utils.ToastUtils
import com.peldeno.app220990.databinding.ForgotPasswordBinding

/**
 * Null results are skipped. Success shows the server's message and stays on this screen.
 * A result that came while the screen was stopped is shown when it starts again.
 */
internal fun ForgotPasswordFragment.ForgotPasswordObserver(fragment: ForgotPasswordFragment) :
        Observer<NetworkResult<ForgotPasswordData>?> {
    return Observer<NetworkResult<ForgotPasswordData>?> { result ->
        result?.let {
            (binding as ForgotPasswordBinding).progressBar.visibility = View.GONE
            when (it) {
                is NetworkResult.Success -> {
                    ToastUtils.success(
                        requireContext(),
                        it.value.message, Toast.LENGTH_SHORT
                    )
                        .show()
                }

                is NetworkResult.Failure -> {
                    // A missing error body makes toString() produce the text "null".
                    ToastUtils.error(requireContext(), it.errorBody?.message.toString()).show()
                }

                else -> {}
            }
            // Reset to null so a re-attached observer does not receive the same result again.
            viewModel.forgotPasswordState.value = null
        }
    }
}
