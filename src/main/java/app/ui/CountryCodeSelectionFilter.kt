/*
 * Predicate that accepts a country item whose code equals the string in a shared Ref. The Ref is
 * read on every call, so any later change to the Ref is the one compared.
 */
package app.ui

import com.peldeno.app220990.network.models.countries.CountryDataItem
import kotlin.jvm.internal.Ref

internal class CountryCodeSelectionFilter(
    private val selectedCode: Ref.ObjectRef<String>,
) : Function1<CountryDataItem, Boolean> {
    override fun invoke(country: CountryDataItem) = country.code == selectedCode.element
}
