/*
 * Builds a deferred action that, when run, gives each variation attribute of the current product a
 * preselected value and shows the attributes in a list, or hides the list if there are none. If
 * addedProductAttributes is non-empty, values come from its entries, matched by name ignoring
 * case. Otherwise they come from the product's default_attributes, matched by exact name. Any
 * attribute left unmatched gets the choose-option string. The same attribute list and string
 * holder go to both the row binder and the selected-variant observer, so both work on shared
 * objects.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.peldeno.app220990.databinding.ProductDetailBinding
import app.base.ItemAdapter
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Attribute
import com.peldeno.app220990.network.models.asyncDashboard.DefaultAttribute
import kotlin.jvm.internal.Ref

internal fun ProductDetailFragment.AttributesInitializer(fragment: ProductDetailFragment): () -> Unit {
    return {
        val sharedViewModel = getViewModel()
        var fetched: Boolean
        app.utils.DebugLog.log(fragment.javaClass.name, "Array of attributes is ----------------------" + sharedViewModel.variationParams)
        val list = sharedViewModel.getVariationAttributes()
        // This Ref starts as an empty string and is passed to both VariationViewBinder and
        // AttributeValueObserver, so a value either one writes is seen by the other.
        val iObject = Ref.ObjectRef<String>()
        iObject.element = ""
        if (list.isNotEmpty()) {
            list.forEach { attribute: Attribute ->
                fetched = false
                if (sharedViewModel.addedProductAttributes.isNotEmpty()) {
                    fetched = false
                    // Entries are "name:value" pairs separated by commas
                    sharedViewModel.addedProductAttributes.split(",")
                        .forEach { option: String ->
                            val choice = option.split(":")
                            // Example: the entry "Color: Red" splits to ["Color", " Red"], "Color"
                            // matches the attribute ignoring case, and the value becomes "Red". An
                            // entry with no colon yields one element, so choice[1] throws, the
                            // exception is printed and fetched still becomes true.
                            if (choice.isNotEmpty() && attribute.name.toString().equals(
                                    choice.first().trim(), true
                                )
                            ) {
                                try {
                                    attribute.defaultSelectedValue = choice[1].trim()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                fetched = true
                            }
                        }
                    // No entry named this attribute, so it gets the placeholder text.
                    if (!fetched) {
                        attribute.defaultSelectedValue = getString(R.string.choose_option_)
                    }
                } else {
                    if (sharedViewModel.requireProduct().default_attributes.isNullOrEmpty()) {
                        attribute.defaultSelectedValue = getString(R.string.choose_option_)
                    } else {
                        fetched = false
                        // Every matching default is applied, so with duplicate names the last one
                        // wins, and a null option sets the placeholder.
                        for (defaultAttribute: DefaultAttribute in sharedViewModel.requireProduct().default_attributes!!) {
                            if (attribute.name == defaultAttribute.name) {
                                attribute.defaultSelectedValue =
                                    if (defaultAttribute.option == null) getString(
                                        R.string.choose_option_
                                    ) else defaultAttribute.option
                                fetched = true
                            }
                        }
                        if (!fetched) {
                            attribute.defaultSelectedValue = getString(R.string.choose_option_)
                        }
                    }
                }
            }
            (binding as ProductDetailBinding).rvVariations.visibility = View.VISIBLE
            attributeAdapter = ItemAdapter(
                R.layout.layout_item_variation,
                list,
                VariationViewBinder(iObject, fragment)
            )
            (binding as ProductDetailBinding).rvVariations.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = attributeAdapter
                // Nested scrolling is turned off for this list.
                isNestedScrollingEnabled = false
            }
        } else {
            (binding as ProductDetailBinding).rvVariations.visibility = View.GONE
        }

        // The observer is registered even when the list is empty, and it is tied to the view
        // lifecycle, so it stops when the view is destroyed.
        this.sharedViewModel.selectedVariantLive.observe(this.viewLifecycleOwner,
            AttributeValueObserver(list, fragment, iObject)
        )
    }
}
