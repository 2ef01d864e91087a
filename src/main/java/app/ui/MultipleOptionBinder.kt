/*
 * Binds one MultipleOptionData row into a check box. The box shows the option's name and selected
 * state, and its listener receives the full options list.
 */
package app.ui

import android.view.View
import android.widget.CheckBox
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.checkoutFields.MultipleOptionData

internal class MultipleOptionBinder(
    private val options: ArrayList<MultipleOptionData>,
) : Function4<Int, MultipleOptionData, MutableList<*>, View, Unit> {
    override fun invoke(
        position: Int,
        item: MultipleOptionData,
        adapter: MutableList<*>,
        itemView: View,
    ) {
        // The row layout must contain R.id.check_box; otherwise the !! throws.
        val checkBox =
            itemView.findViewById<CheckBox>(
                (R.id.check_box),
            )!!
        checkBox.text = item.name
        checkBox.isChecked = item.isSelected
        // The listener is attached after isChecked is set, so the initial state is not reported to
        // this new listener.
        checkBox.setOnCheckedChangeListener(
            CheckboxChangeListener(options, checkBox),
        )
    }
}
