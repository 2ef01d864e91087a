/*
 * Compares two items, each of which must be a non-null PagesDataItem or the cast throws, by
 * passing their rendered titles to k2_2.x.
 */
package app.ui

import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.network.models.pagesData.PagesDataItem

class PageTitleComparator<T>: Comparator<T> {

    override fun compare(o1: T?, o2: T?): Int {
        return k2_2.x(
            (o1 as PagesDataItem).title?.rendered,
            (o2 as PagesDataItem).title?.rendered
        )
    }
}
