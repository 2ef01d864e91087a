package prefs

import android.content.Context
import androidx.core.content.edit

/** Stores [value] under [key] in the preferences file [name], opened with [mode]. */
fun Context.saveString(name: String, mode: Int, key: String, value: String?) {
    getSharedPreferences(name, mode).edit { putString(key, value) }
}
