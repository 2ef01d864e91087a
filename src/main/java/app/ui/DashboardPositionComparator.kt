/*
 * Orders dashboard items in ascending order of their position converted to Int.
 */
package app.ui

import com.peldeno.app220990.network.models.asyncDashboard.DashboardDataItem

import java.util.Comparator

class DashboardPositionComparator: Comparator<DashboardDataItem> {
    override fun compare(first: DashboardDataItem, second: DashboardDataItem): Int {
        // Equal positions compare as 0, so only a stable sort keeps such items in their input
        // order.
        return compareValues(first.position.toInt(), second.position.toInt())
    }
}
