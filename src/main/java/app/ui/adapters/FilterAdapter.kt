/*
 * Binds a list of filter categories to rows whose label shows how many values are picked for each.
 * filterMap is keyed by the filter id as a string and holds the picked value ids. A category with
 * a non-empty list is labelled with its count in the semi-bold font asset, and any other category
 * in the regular one. Tapping a row hands the category to onFilterClicked; updating filterMap and
 * rebinding are left to the caller.
 */
package app.ui.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.filterSort.FilterResponse

class FilterAdapter(
    val context: FragmentActivity,
    val filters: List<FilterResponse>,
    val filterMap: HashMap<String, MutableList<Int>>,
    @JvmField val onFilterClicked: (FilterResponse) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class FilterViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        val labelView = view.findViewById<TextView>(
            R.id.tv_filter
        )!!
        val rootView = view.findViewById<RelativeLayout>(
            R.id.rl_root_view
        )!!
    }

    override fun getItemCount(): Int {
        return filters.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val filterViewHolder = holder as FilterAdapter.FilterViewHolder
        val filter = filters[position]
        val label = filter.label
        // The plain label is set first so that a recycled row never keeps a count from the filter
        // it showed before.
        filterViewHolder.labelView.text = label
        if (filterMap.containsKey(filter.id.toString())) {
            try {
                if (filterMap[filter.id.toString()]!!.isEmpty()) {
                    val textFont = Typeface.createFromAsset(context.assets, "fonts/Poppins-Regular.ttf")
                    filterViewHolder.labelView.typeface = textFont
                } else {
                    // For example, label "Size" with id 7 and filterMap["7"] = [3, 9] shows "Size
                    // (2)".
                    filterViewHolder.labelView.text =
                        filter.label + " (" + filterMap[filter.id.toString()]?.size + ")"
                    val textFont = Typeface.createFromAsset(context.assets, "fonts/Poppins-SemiBold.ttf")
                    filterViewHolder.labelView.typeface = textFont
                }
            } catch (e: Exception) {
                // If a font asset cannot be loaded, the trace is printed and the label keeps
                // whatever typeface it already had.
                e.printStackTrace()
            }
        } else {
            try {
                val textFont = Typeface.createFromAsset(context.assets, "fonts/Poppins-Regular.ttf")
                filterViewHolder.labelView.typeface = textFont
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        filterViewHolder.rootView.setOnClickListener {
            onFilterClicked(filter)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.filter_list_background, parent, false)
        val filterViewHolder = FilterViewHolder(view)
        return filterViewHolder
    }
}
