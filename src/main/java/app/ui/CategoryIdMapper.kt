/*
 * Maps a category to its id as a string, so id 7 gives "7".
 */
package app.ui

import com.peldeno.app220990.network.models.asyncDashboard.Category

private val CategoryIdMapper: (Category) -> String = { c ->
    c.id.toString()
}
