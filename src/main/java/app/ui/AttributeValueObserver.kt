/*
 * Applies a newly chosen value for one product attribute on ProductDetailFragment. It stores the
 * value as the attribute's default selection and replaces that attribute's pair in the view
 * model's selectedPairs. It then refreshes the attribute adapter and asks the view model whether
 * the selections are complete. When checkSelections reports true in its first slot, the third slot
 * is passed to filterVariationsByAttributes.
 */
package app.ui

import androidx.lifecycle.Observer
import com.peldeno.app220990.network.models.asyncDashboard.Attribute
import kotlin.jvm.internal.Ref

class AttributeValueObserver(
    private val attributes: ArrayList<Attribute>,
    private val fragment: ProductDetailFragment,
    private val attributeName: Ref.ObjectRef<String>
) : Observer<Any?> {

    override fun onChanged(value: Any?) {

        val defaultValue = value as String?

        val filteredAttributes = attributes.filter {
            // attributeName is a Ref, so each change reads its current element. The name can
            // therefore be updated after the observer is built.
            it.name == attributeName.element
        } as ArrayList<Attribute>
        if (filteredAttributes.isNotEmpty()) {

            val selAttribute = filteredAttributes.first() as Attribute
            selAttribute?.defaultSelectedValue = defaultValue
            val vm = fragment.getViewModel()
            val list = vm.selectedPairs
            val filteredData =
                list.filter { it.first == selAttribute?.name.toString() } as ArrayList<Pair<String, String?>>

            if (filteredData.isNotEmpty()) {
                // Only the first pair with this name is removed before the new one is added, so
                // the list keeps one entry per name if it had at most one before.
                list.remove(filteredData[0])
            }
            // defaultValue.toString() turns a null value into the text "null" in the stored pair.
            list.add(
                Pair(selAttribute?.name.toString()!!, defaultValue.toString())
            )
            fragment.attributeAdapter?.setItems(vm.requireProduct().attributes!!)


            val checkSelections = vm.checkSelections(fragment.requireContext())

            if (checkSelections.first) {
                val selectionsResult = checkSelections
                val items = selectionsResult.third

                // Filtering starts at index 0 with the items from checkSelections and the view
                // model's variationParams.
                fragment.filterVariationsByAttributes(0, items, vm.variationParams)
            }
        }
    }
}
