/*
 * Sorts monetization items by ad_position converted to Int, casting both arguments to
 * AppMonetizationDataItem and returning k2_2.x's result for the two positions.
 */
package app.network.api

import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.network.models.defaultData.AppMonetizationDataItem

class AdPositionComparator<T> : Comparator<T> {
    override fun compare(obj1: T, obj2: T): Int {
        return k2_2.x((obj1 as AppMonetizationDataItem).ad_position.toInt(), (obj2 as AppMonetizationDataItem).ad_position.toInt())
    }
}
