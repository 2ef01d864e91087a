package app.ui

import android.view.View
import android.widget.AdapterView

/** Reports the option picked in a checkout dropdown to onChange. */
class ItemClickListener(
    private val kind: Int,
    private val onChange: (String) -> Unit
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        onChange(parent.getItemAtPosition(position).toString())
    }
}
