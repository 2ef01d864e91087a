/*
 * Builds its view in code: a white, padded, clickable TextView showing the cached app name.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.network.api.PreferenceCache

/**
 * The side menu's first page: the app's name as a heading.
 */
class BottomSheetFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // If reading the default data throws, the heading is empty instead of crashing the
        // fragment.
        val name = try {
            PreferenceCache.getDefaultData(requireContext()).app_name
        } catch (e: Exception) {
            ""
        }
        return TextView(requireContext()).apply {
            text = name
            textSize = 20f
            setPadding(48, 48, 48, 48)
            setBackgroundColor(android.graphics.Color.WHITE)
            // Being clickable, the view takes taps on the sheet itself, so they do not reach views
            // beneath it.
            isClickable = true
        }
    }
}
