package app.ui.listeners

import android.content.Context
import android.view.View
import app.ui.PaymentMethodFragment
import app.ui.PaymentsFragment
import com.google.gson.Gson

/**
 * Click actions by kind. Kind 10 is the payment-method screen's Continue: the picked gateway is
 * stored as "payment_method_response", where the payments screen reads it, and the payments screen
 * opens. With nothing picked the tap does nothing.
 */
class ClickHandler(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            10 -> {
                val fragment = target as PaymentMethodFragment
                val method = fragment.selectedPaymentMethod ?: return
                fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit()
                    .putString("payment_method_response", Gson().toJson(method))
                    .apply()
                fragment.navigateTo(PaymentsFragment())
            }
        }
    }
}
