/*
 * Callback that sets a TextInputEditText to the given text, then forwards that text to
 * onTextChanged; text watchers on the field run first.
 */
package app.ui

import com.google.android.material.textfield.TextInputEditText

internal class TextInputSyncListener(
    private val editText: TextInputEditText,
    private val onTextChanged: (String) -> Unit,
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        editText.setText(text)
        onTextChanged(text)
    }
}
