/*
 * Binds one option row. It shows the option text and checks the radio button when the option is
 * the selected one. It also attaches a click listener built from the fragment and the name view.
 * The !! assertions throw if the row lacks either view.
 */
package app.ui

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.peldeno.app220990.R
import sidemenu.ClickDispatcher

internal class OptionRowBinder(
    private val selectedOption: Pair<List<String>, String>,
    private val adapter: VariationSelectionFragment
) : (Int, String, List<String>, View) -> Unit {
    override fun invoke(index: Int, option: String, options: List<String>, convertView: View) {
        val optionName = convertView.findViewById<TextView>(R.id.tv_option_name)!!
        val radioButton = convertView.findViewById<RadioButton>(R.id.radio_button)!!
        optionName.text = option
        // This is an exact string match. With "Red" selected, the row "Red" is checked and the row
        // "red" is not.
        radioButton.isChecked = option == selectedOption.second
        radioButton.setOnClickListener(
            ClickDispatcher(adapter, 9, optionName)
        )
    }
}
