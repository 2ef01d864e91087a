/*
 * Forwards each finished text change to a field-input setter as a plain string; the before and
 * during hooks do nothing.
 */
package app.ui

import android.text.Editable
import android.text.TextWatcher

class TextChangedWatcher(private val callback: CustomFieldInputSetter2): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is dropped, so the setter never receives null.
        if (s != null) {
            callback(s.toString())
        }
    }

}
