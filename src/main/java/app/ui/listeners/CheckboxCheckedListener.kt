package app.ui.listeners

import android.widget.CompoundButton

/** Reports a checkout check box's state to onChange as "true" or "false". */
class CheckboxCheckedListener(
    private val kind: Int,
    private val onChange: (String) -> Unit
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        onChange(isChecked.toString())
    }
}
