/*
 * Fills one variation row. The attribute's name becomes the label and its defaultSelectedValue the
 * shown value. A VariationClickListener on the value area receives the shared valueRef, the label,
 * the fragment and the attribute.
 */
package app.ui

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.adapters.VariationClickListener
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Attribute
import kotlin.jvm.internal.Ref

class VariationViewBinder(
    private val valueRef: Ref.ObjectRef<String>,
    private val adapter: ProductDetailFragment
) : (Int, Attribute, List<Attribute>, View) -> Unit {
    override fun invoke(index: Int, variation: Attribute, variationValues: List<Attribute>, view: View) {
        val tvVariationTitle = view.findViewById<TextView>(R.id.tv_variation_label)!!
        val rlVariationValue = view.findViewById<RelativeLayout>(R.id.rl_variation_value)!!
        val tvVariationValue = view.findViewById<TextView>(R.id.tv_variation_value)!!
        val name = variation.name
        // The label holds the name's text only when the name is an Int or a String; any other
        // type, or null, gives an empty label.
        tvVariationTitle.text = if (name is Int) {
            variation.name.toString()
        } else {
            if (name is String) variation.name.toString() else ""
        }
        tvVariationValue.text = variation.defaultSelectedValue
        rlVariationValue.setOnClickListener(
            VariationClickListener(valueRef, tvVariationTitle, adapter, variation)
        )
    }
}
