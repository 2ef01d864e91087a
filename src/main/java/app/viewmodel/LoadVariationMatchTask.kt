package app.viewmodel

import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.variations.VariationsData
import kotlinx.coroutines.CoroutineScope

/**
 * Fills variationParams with one map per variation of the product ("ID" to the variation id, and
 * each attribute name to its option), then runs the callback.
 */
class LoadVariationMatchTask(
    private val viewModel: ProductDetailsViewModel,
    private val product: Value,
    private val variations: VariationsData,
    private val callback: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.variationParams.clear()
        for (variation in variations) {
            val params = HashMap<String, Any>()
            params["ID"] = variation.id
            variation.attributes?.forEach { attribute ->
                params[attribute.name.toString()] = attribute.option ?: ""
            }
            viewModel.variationParams.add(params)
        }
        callback()
    }
}
