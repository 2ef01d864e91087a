/*
 * Callback that writes the given text into a TextInputEditText and then passes the same text to
 * onTextChanged.
 */
package app.ui

import com.google.android.material.textfield.TextInputEditText

internal class TextInputSyncCallback(
    private val editText: TextInputEditText,
    private val onTextChanged: (String) -> Unit,
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        editText.setText(text)
        onTextChanged(text)
    }
}
