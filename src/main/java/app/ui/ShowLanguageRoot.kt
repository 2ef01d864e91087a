/*
 * Makes the language section of the settings bottom sheet visible when invoked; the cast fails if
 * the fragment's binding is another type.
 */
package app.ui

import android.view.View
import com.peldeno.app220990.databinding.FragmentSettingsBinding

class ShowLanguageRoot(private val fragment: SettingsFragment) : Function0<Unit> {

    override fun invoke() {
        (fragment.getBinding() as FragmentSettingsBinding)
            .bottomSheet.languageRoot.visibility = View.VISIBLE
    }
}
