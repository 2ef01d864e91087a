package app.ui.adapters

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ui.ProductDetailFragment
import app.ui.VariationSelectionFragment
import com.peldeno.app220990.network.models.asyncDashboard.Attribute
import kotlin.jvm.internal.Ref

/**
 * A tap on a variation row: remembers which attribute is being chosen, publishes its options and
 * current value to the option picker, and opens the picker titled with the row's label.
 */
class VariationClickListener(
    private val valueRef: Ref.ObjectRef<String>,
    private val titleView: TextView,
    private val fragment: ProductDetailFragment,
    private val attribute: Attribute
) : View.OnClickListener {
    override fun onClick(view: View) {
        valueRef.element = attribute.name.toString()
        fragment.sharedViewModel.variantsLive.value =
            Pair(attribute.options ?: listOf(), attribute.defaultSelectedValue ?: "")
        val picker = VariationSelectionFragment()
        picker.arguments = Bundle().apply { putString("title", titleView.text.toString()) }
        fragment.navigateTo(picker)
    }
}
