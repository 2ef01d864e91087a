/*
 * Callback that hides the language bottom sheet of a SettingsFragment by setting its root view to
 * GONE.
 */
package app.ui

import android.view.View
import com.peldeno.app220990.databinding.FragmentSettingsBinding

internal class HideLanguageSheetAction(private val languageSheet: SettingsFragment) : Function0<Unit> {
    override fun invoke() {
        (languageSheet.getBinding() as FragmentSettingsBinding).bottomSheet.languageRoot.setVisibility(View.GONE)
    }
}
