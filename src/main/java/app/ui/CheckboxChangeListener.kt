package app.ui

import android.widget.CheckBox
import android.widget.CompoundButton
import com.peldeno.app220990.network.models.checkoutFields.MultipleOptionData

/** Marks the option named by the row's check box as selected or not. */
class CheckboxChangeListener(
    private val options: ArrayList<MultipleOptionData>,
    private val checkBox: CheckBox
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        options.firstOrNull { it.name == checkBox.text.toString() }?.isSelected = isChecked
    }
}
