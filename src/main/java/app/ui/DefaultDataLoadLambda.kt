package app.ui

import com.peldeno.app220990.network.models.defaultData.AppMonetizationDataItem
import com.peldeno.app220990.network.models.defaultData.DefaultData

/**
 * Returns a deferred action; the chain step for this position runs only when invoked.
 */
fun onAppDefaultsReceived(
    position: Int,
    defaultData: DefaultData,
    fragment: SplashFragment,
    items: List<AppMonetizationDataItem>
): () -> Unit = {
    // Fails when the fragment is no longer attached to an activity
    fragment.requireActivity()
    MonetizationChainStep(position, items, fragment, defaultData).invoke()
}
