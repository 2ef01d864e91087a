/*
 * When invoked, continues a chain over the monetization items: it shows the app-open ad for the
 * next index, or calls checkMultisiteStore once the last index is reached.
 */
package app.ui

import com.peldeno.app220990.network.models.defaultData.AppMonetizationDataItem
import com.peldeno.app220990.network.models.defaultData.DefaultData
import app.ui.SplashFragment.Companion.checkMultisiteStore
import app.ui.SplashFragment.Companion.showAppOpenAd

class MonetizationChainStep(
    private val index: Int,
    private val items: List<AppMonetizationDataItem>,
    private val owner: SplashFragment,
    private val data: DefaultData,
) : Function0<Unit> {
    override fun invoke() {
        // With three items, index 2 ends the chain, while index 0 shows the ad for index 1.
        if (index == items.size - 1) {
            checkMultisiteStore(owner, data)
        } else {
            showAppOpenAd(index + 1, data, owner, items)
        }
    }
}
