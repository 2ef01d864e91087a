/*
 * Binds one multiple-choice option to a list row: the row's check box gets the option's name and
 * selected state, and a CheckboxChangeListener built from the full option list and that check box
 * receives later toggles.
 */
package app.ui

import android.view.View
import android.widget.CheckBox
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.checkoutFields.MultipleOptionData
import kotlin.jvm.internal.Lambda

class CheckboxOptionBinder(val options: ArrayList<MultipleOptionData>) : Lambda<Unit>(4),
    Function4<Int, MultipleOptionData, List<Any>, View, Unit> {
    override fun invoke(position: Int, data: MultipleOptionData, list: List<Any>, view: View) {
        // The !! makes a row layout without a check_box view fail with a NullPointerException
        // instead of binding silently.
        view.findViewById<CheckBox>(R.id.check_box)!!.apply {
            text = data.name
            isChecked = data.isSelected

            setOnCheckedChangeListener(CheckboxChangeListener(options, this))
        }
    }
}
