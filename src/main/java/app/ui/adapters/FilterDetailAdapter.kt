/*
 * Shows the values of one filter as rows with a radio button, checked when the value's term_id is
 * in the given id list. A tap anywhere on a row is routed to the radio button. The button's click
 * reports the value and its checked state to onValueChecked, and the caller decides what to do
 * with the selection.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.filterSort.Values

class FilterDetailAdapter(
    context: Context,
    val values: List<Values>,
    idList: ArrayList<Int>,
    @JvmField val onValueChecked: (Values, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This holds the same list object passed as idList, so ids the caller adds or removes are
     * reflected the next time a row is bound.
     */
    @JvmField val selectedIds: List<Int> = idList

    class FilterDetailViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        val labelView = view.findViewById<TextView>(
            R.id.tv_filter
        )!!
        val rootView = view.findViewById<RelativeLayout>(
            R.id.rl_root_view
        )!!
        @JvmField val radioButton = view.findViewById<RadioButton>(
            R.id.rb_filter
        )!!
    }

    override fun getItemCount(): Int {
        return values.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val filterDetailViewHolder = holder as FilterDetailViewHolder
        val value = values[position]
        val label = value.label
        filterDetailViewHolder.labelView.text = label
        // Forwarding to performClick lets the radio button change its state and run its own
        // listener, so both tap targets take one path.
        filterDetailViewHolder.rootView.setOnClickListener {
            filterDetailViewHolder.radioButton.performClick()
        }
        filterDetailViewHolder.radioButton.setOnClickListener {
            onValueChecked(value, filterDetailViewHolder.radioButton.isChecked)
        }
        // This is set after the listeners; assigning isChecked does not fire a click listener, so
        // binding never calls onValueChecked.
        filterDetailViewHolder.radioButton.isChecked =
            selectedIds.isNotEmpty() && selectedIds.contains(value.term_id)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.filter_list_details_background, parent, false)
        val filterDetailViewHolder = FilterDetailViewHolder(view)
        return filterDetailViewHolder
    }
}
