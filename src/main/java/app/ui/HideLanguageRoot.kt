/*
 * Hides the language section of the settings fragment's bottom sheet when invoked, reaching it
 * through the fragment's binding cast to FragmentSettingsBinding.
 */
package app.ui

import android.view.View
import com.peldeno.app220990.databinding.FragmentSettingsBinding

class HideLanguageRoot(private val fragment: SettingsFragment) : Function0<Unit> {

    override fun invoke() {
        (fragment.getBinding() as FragmentSettingsBinding)
            .bottomSheet.languageRoot.visibility = View.GONE
    }
}
