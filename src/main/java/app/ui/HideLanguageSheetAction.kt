package app.ui

import android.view.View
import databinding.FragmentSettingsBinding

/**
 * Hides the language sheet with GONE, so it takes no layout space.
 */
internal class HideLanguageSheetAction(private val languageSheet: SettingsFragment) : Function0<Unit> {
    override fun invoke() {
        (languageSheet.getBinding() as FragmentSettingsBinding).bottomSheet.languageRoot.setVisibility(View.GONE)
    }
}
