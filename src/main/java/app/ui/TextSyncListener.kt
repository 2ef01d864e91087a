package app.ui

import android.widget.EditText

internal class TextSyncListener(
    private val editText: EditText,
    private val onFilterChanged: (String) -> Unit
) :
    kotlin.jvm.functions.Function1<String, Unit> {
    /**
     * Shows [string] in the [editText] and passes it on to [onFilterChanged].
     */
    override fun invoke(string: String) {
        // The text is set first, so the field already shows the value the filter then runs with.
        this.editText.setText(string)
        this.onFilterChanged.invoke(string)
    }
}
