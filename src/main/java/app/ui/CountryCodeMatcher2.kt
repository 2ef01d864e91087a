/*
 * A predicate that matches a country item whose code equals the string the shared Ref holds at the
 * moment of each call.
 */
package app.ui

import com.peldeno.app220990.network.models.countries.CountryDataItem
import kotlin.jvm.internal.Ref

class CountryCodeMatcher2(val targetCode:Ref.ObjectRef<String>) : (CountryDataItem) -> Boolean{
    override fun invoke(it: CountryDataItem): Boolean {
        return it.code == targetCode.element
    }
}
