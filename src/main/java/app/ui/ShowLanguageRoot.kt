package app.ui

import android.view.View

/**
 * Shows the bottom sheet's language section again after HideLanguageRoot.
 */
class ShowLanguageRoot(private val fragment: BottomSheetFragment) : Function0<Unit> {

    override fun invoke() {
        fragment.binding
            .bottomSheet.languageRoot.visibility = View.VISIBLE
    }
}
