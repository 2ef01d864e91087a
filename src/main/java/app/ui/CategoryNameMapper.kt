/*
 * Maps a category to its name, which may be null.
 */
package app.ui

import com.peldeno.app220990.network.models.asyncDashboard.Category

private val CategoryNameMapper: (Category) -> String? = { c ->
    c.name
}
