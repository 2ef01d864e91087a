package app.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.viewmodel.SharedViewModel
import app.base.ItemAdapter
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Attribute
import com.peldeno.app220990.network.models.asyncDashboard.DefaultAttribute
import kotlin.jvm.internal.Ref

/**
 * Sets each attribute's preselected value, then shows the variation list, or hides it when there
 * are no attributes.
 */
internal fun ProductDetailsFragment.AttributesInitializer(fragment: ProductDetailsFragment): () -> Unit {
    return {
        val sharedViewModel = requireViewModel() as SharedViewModel
        var fetched: Boolean
        app.utils.DebugLog.log(fragment.javaClass.name, "Array of attributes is ----------------------" + sharedViewModel.variationParams)
        val list = sharedViewModel.getVariationAttributes()
        val iObject = Ref.ObjectRef<String?>()
        iObject.element = ""
        if (list.isNotEmpty()) {
            list.forEach { attribute: Attribute ->
                fetched = false
                // Values already added to the cart take priority over the product's default
                // attributes.
                if (sharedViewModel.addedProductAttributes.isNotEmpty()) {
                    fetched = false
                    // Entries are "name:value" pairs separated by commas
                    sharedViewModel.addedProductAttributes.split(",")
                        .forEach { option: String ->
                            val choice = option.split(":")
                            // Entries are split on "," and then ":"; names match ignoring case.
                            // For example, "Color:Red,Size: M" selects "M" for "size".
                            if (choice.isNotEmpty() && attribute.name.toString().equals(
                                    choice.first().trim(), true
                                )
                            ) {
                                // An entry with no colon throws here; the exception is caught and
                                // the attribute still counts as matched.
                                try {
                                    attribute.setDefaultSelectedValue(choice[1].trim())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                fetched = true
                            }
                        }
                    // If no entry names this attribute, the "choose option" placeholder is shown.
                    if (!fetched) {
                        attribute.setDefaultSelectedValue(getString(R.string.choose_option_))
                    }
                } else {
                    if (sharedViewModel.product.default_attributes.isNullOrEmpty()) {
                        attribute.setDefaultSelectedValue(getString(R.string.choose_option_))
                    } else {
                        fetched = false
                        // Names match exactly, including case; a null option shows the
                        // placeholder.
                        for (defaultAttribute: DefaultAttribute in sharedViewModel.product.default_attributes!!) {
                            if (attribute.name == defaultAttribute.name) {
                                attribute.setDefaultSelectedValue(
                                    if (defaultAttribute.option == null) getString(
                                        R.string.choose_option_
                                    ) else defaultAttribute.option
                                )
                                fetched = true
                            }
                        }
                        if (!fetched) {
                            attribute.setDefaultSelectedValue(getString(R.string.choose_option_))
                        }
                    }
                }
            }
            binding.rvVariations.visibility = View.VISIBLE
            // iObject starts as "" and is shared by the row binder and the observer below.
            variationAdapter = ItemAdapter(
                R.layout.layout_item_variation,
                list,
                VariationViewBinder(iObject, fragment)
            )
            binding.rvVariations.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = variationAdapter
                // The list then scrolls together with its parent instead of on its own.
                isNestedScrollingEnabled = false
            }
        } else {
            binding.rvVariations.visibility = View.GONE
        }

        // Registered even when there are no attributes.
        productViewModel.relatedState.observe(this.viewLifecycleOwner,
            AttributeValueObserver(list, fragment, iObject)
        )
    }
}
