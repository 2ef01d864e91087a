// Stand-in for the ad network: this loader loads no ads and leaves the ad containers as they are.
package app.utils

import android.app.Activity
import android.view.View
import com.peldeno.app220990.network.models.defaultData.DefaultData

/** Banner ads of a screen, placed above and below its content. Loads nothing (see the top of the file). */
class AdLoader(private val activity: Activity) {
    /** The banner ads set up for [screenKey] (e.g. "home_screen", "cart"); none are loaded. */
    fun loadAds(defaultData: DefaultData?, screenKey: String, topLayout: View?, bottomLayout: View?) {
        DebugLog.log("AdLoader", "no ads for $screenKey")
    }

    /** The cart page's ad unit at [adPosition]; none is loaded, so [onLoaded] is not called. */
    fun loadCartPageAd(adUnitId: String?, adPosition: String?, topLayout: View?, bottomLayout: View?, onLoaded: () -> Unit) {
        DebugLog.log("AdLoader", "no cart ad $adUnitId")
    }
}
