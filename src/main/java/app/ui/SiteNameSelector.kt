/*
 * Returns an option's name, which may be null, so the object can serve as a plain function.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.MultipleOptionData

object SiteNameSelector : Function1<MultipleOptionData, String?> {
    override fun invoke(option: MultipleOptionData): String? {
        return option.name
    }
}
