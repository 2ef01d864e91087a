/*
 * Used as a (String) -> Unit callback that shows the text in the edit field, then passes it on to
 * onTextChanged.
 */
package app.ui

import com.google.android.material.textfield.TextInputEditText

class TextSetter(
    private val editText: TextInputEditText,
    private val onTextChanged: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(text: String) {
        editText.setText(text)
        onTextChanged(text)
    }
}
