/*
 * Shows each received string in the EditText, then forwards that string to the callback.
 */
package app.ui

import android.widget.EditText

private class EditTextBinder2(
    private val editText: EditText,
    private val callback: Function1<String?, Unit>,
) : Function1<String, Unit> {
    override fun invoke(string: String) {
        editText.setText(string)
        callback.invoke(string)
    }
}
