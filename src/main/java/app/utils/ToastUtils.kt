/*
 * All three builders return the same unshown Toast from the given text and duration, short by
 * default.
 */
package app.utils

import android.content.Context
import android.widget.Toast

/** Toasts for plain, success and error messages; the caller shows them. */
object ToastUtils {
    @JvmStatic
    fun makeToast(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT): Toast =
        Toast.makeText(context, message, duration)

    @JvmStatic
    fun success(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT): Toast =
        Toast.makeText(context, message, duration)

    @JvmStatic
    fun error(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT): Toast =
        Toast.makeText(context, message, duration)
}
