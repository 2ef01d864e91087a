package app.utils

import android.util.Log

/** Debug and error lines in the device log. */
object DebugLog {
    @JvmStatic
    fun log(tag: String, message: String?) {
        Log.d(tag, message.toString())
    }

    @JvmStatic
    fun logError(tag: String, message: String?) {
        Log.e(tag, message.toString())
    }
}
