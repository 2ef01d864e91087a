package app.ui

import com.google.android.material.textfield.TextInputEditText

/**
 * Shows the incoming text in the field, then passes it to callback. A null or non-String value
 * throws on the cast.
 */
class EditTextBinder(val editText: TextInputEditText, val callback: (String) -> Unit) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val text = value as String // Cast the Any? type to String
        editText.setText(text)
        callback(text) // Pass the text as a String to the callback
    }
}
