/*
 * Observer that appends a Coupons entry to the supplied list for each received element flagged
 * free_shipping, copying its amount and code. This observer never clears the list, so repeated
 * emissions add more entries.
 */
package app.ui

import androidx.lifecycle.Observer
import com.peldeno.app220990.network.models.cart.CouponModelElement
import com.peldeno.app220990.network.models.shipping.Coupons

private class FreeShippingCouponCollector(
    private val coupons: MutableList<Coupons>
) : Observer<ArrayList<CouponModelElement>> {
    override fun onChanged(values: ArrayList<CouponModelElement>) {
        // A null free_shipping flag throws, and so does a null amount or code on a flagged
        // element.
        values.forEach { element ->
            if (element.free_shipping!!) coupons.add(
                Coupons().apply {
                    amount = element.amount!!
                    code = element.code!!
                }
            )
        }
    }
}
