/*
 * Each click inflates a fresh dialog over one list held for the listener's life. The binder, the
 * search listener and the OK button all get that same list, so OK reads whatever isSelected values
 * the list's options hold when it is pressed.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ItemAdapter
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.checkoutFields.MultipleOptionData

/**
 * Opens a searchable list of check boxes for a multi-select field. On OK the selected names,
 * joined with ", ", go into the field's text and to onChange.
 */
class MultiSelectClickListener(
    private val editText: EditText,
    options: List<MultipleOptionData>,
    private val fragment: Fragment,
    private val onChange: (String) -> Unit,
    private val mode: Int
) : View.OnClickListener {

    /**
     * A new list holding the same option objects: isSelected changes on them are shared with the
     * caller's objects, but order and membership belong to this listener.
     */
    private val options = ArrayList(options)

    override fun onClick(v: View?) {
        val context = fragment.requireContext()
        val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_multiselect_dialog, null)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.rv_options)!!
        val adapter = ItemAdapter(R.layout.layout_item_multiselect_option, options, CheckboxOptionBinder(options))
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        dialogView.findViewById<SearchView>(R.id.search_view)!!
            .setOnQueryTextListener(OptionSearchListener(recyclerView, options, adapter))
        AlertDialog.Builder(context)
            .setTitle(editText.hint)
            .setView(dialogView)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                val selected = options.filter { it.isSelected }.joinToString(", ") { it.name }
                editText.setText(selected)
                onChange(selected)
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
