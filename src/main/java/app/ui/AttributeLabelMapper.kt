/*
 * Formats an attribute as its name, a colon and a space, then its default selected value.
 */
package app.ui

import com.peldeno.app220990.network.models.asyncDashboard.Attribute

private val AttributeLabelMapper: (Attribute) -> String = { a ->
    "${a.name}: ${a.defaultSelectedValue}"
}
