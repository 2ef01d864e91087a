package app.ui

import android.view.View

/**
 * Posted to a home section once it is laid out: the section's background view takes the height
 * of [parentView], less [inset] pixels, so the colour covers the whole section.
 */
class SectionPostLayoutRunnable(
    private val view: View,
    private val parentView: View,
    private val inset: Int,
) : Runnable {
    override fun run() {
        val params = view.layoutParams ?: return
        params.height = (parentView.height - inset).coerceAtLeast(0)
        view.layoutParams = params
    }
}
