/*
 * Passes the default app data to SplashFragment on success, and shows an error dialog for any
 * other non-null result. Null results are ignored. The dialog shows the localized error text, and
 * its OK button finishes the whole activity instead of just dismissing the dialog.
 */
package app.ui

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.lifecycle.Observer
import app.network.api.NetworkResult
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.defaultData.DefaultData

class DefaultDataObserver2(val fragment: SplashFragment) : Observer<NetworkResult<DefaultData>?> {
    override fun onChanged(response: NetworkResult<DefaultData>?) {
        response?.let { it ->
            if (it is NetworkResult.Success) {
                val defaultData = it.value as DefaultData
                fragment.handleDefaultData(defaultData)
            } else {
                val alertMsg = fragment.getString(R.string.some_error_occured)
                val activity = fragment.requireActivity()
                // If the error string resolves to empty, no dialog appears and the splash screen
                // stays as it is.
                if (alertMsg.isNotEmpty()) {
                    val builder = AlertDialog.Builder(activity)
                    builder.setMessage(alertMsg)
                    builder.setPositiveButton(
                        "OK",
                        DialogInterface.OnClickListener { dialog_p1, which_p2 ->
                            activity.finish()
                        }
                    )
                    builder.create().show()
                }

            }
        }
    }
}
