/*
 * Maps a checkout multiple-option entry to its name, which may be null.
 */
package app.ui

import com.peldeno.app220990.network.models.checkoutFields.MultipleOptionData

object OptionNameMapper : Function1<MultipleOptionData, String?> {

    override fun invoke(option: MultipleOptionData): String? = option.name
}
