package app.ui

import android.view.View

/**
 * Hides the bottom sheet's language section. ShowLanguageRoot shows it again.
 */
class HideLanguageRoot(private val fragment: BottomSheetFragment) : Function0<Unit> {

    override fun invoke() {
        fragment.binding
            .bottomSheet.languageRoot.visibility = View.GONE
    }
}
