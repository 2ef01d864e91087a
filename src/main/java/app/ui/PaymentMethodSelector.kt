/*
 * Stores the tapped payment method as the fragment's selectedPaymentMethod, replacing any earlier
 * choice.
 */
package app.ui

import com.peldeno.app220990.network.models.payments.PaymentMethodResponse

class PaymentMethodSelector(val fragment: PaymentMethodFragment) : ((PaymentMethodResponse) -> Unit) {
    override fun invoke(response: PaymentMethodResponse) {
        fragment.selectedPaymentMethod = response
    }
}
