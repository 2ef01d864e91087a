package app.ui

import com.peldeno.app220990.network.models.shipping.ShippingMethodResponse

/**
 * Used as a callback that hands a shipping method response back to its host fragment.
 */
internal class ShippingResponseCallback(
    private val host: ShippingMethodFragment,
) :
    (ShippingMethodResponse) -> Unit {
    /**
     * Stores the received [response] on the host fragment.
     */
    override fun invoke(response: ShippingMethodResponse) {
        this.host.shippingMethodResponse=response
    }
}
