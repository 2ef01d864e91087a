/*
 * Lists selectable languages, each row showing a name, a translation title and a radio button
 * whose checked state mirrors the model's checked flag. Tapping the radio button only reports that
 * language through onLanguageSelected. Changing the flags and refreshing the list is left to the
 * caller.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.customerLanguage.CustomerLanguageModel

class LanguageAdapter(
    val itemList: ArrayList<CustomerLanguageModel>,
    context: Context,
    val onLanguageSelected: (CustomerLanguageModel) -> Unit
) :
    RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    /**
     * The !! lookups make a layout without these ids fail as soon as the holder is created.
     */
    inner class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById<TextView>(R.id.tv_language)!!
        val titleView: TextView = view.findViewById<TextView>(R.id.tv_translation)!!
        val radioButton: RadioButton = view.findViewById<RadioButton>(R.id.btn_radio)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_language, parent, false)
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = itemList[position]

        holder.nameView.text = language.name
        holder.titleView.text = language.title
        // This is set from the model on every bind, so a recycled row never keeps the check of a
        // row it showed earlier.
        holder.radioButton.isChecked = language.checked

        holder.radioButton.setOnClickListener {
            onLanguageSelected(language)
        }
    }

    override fun getItemCount(): Int = itemList.size
}
