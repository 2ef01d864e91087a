package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.network.api.PreferenceCache

/**
 * The side menu's second page: the app's name and the version line the menu shows.
 */
class AboutFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val name = try {
            PreferenceCache.getDefaultData(requireContext()).app_name
        } catch (e: Exception) {
            ""
        }
        return TextView(requireContext()).apply {
            text = "$name\nVersion 2.1.3"
            textSize = 18f
            setPadding(48, 48, 48, 48)
            setBackgroundColor(android.graphics.Color.WHITE)
            isClickable = true
        }
    }
}
