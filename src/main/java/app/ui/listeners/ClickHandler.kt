package app.ui.listeners

import android.content.Context
import android.view.View
import app.ui.LanguageSelectionFragment
import app.ui.PaymentMethodFragment
import app.ui.PaymentsFragment
import com.google.gson.Gson
import com.peldeno.app220990.ui.activities.HomeActivity

/**
 * Click actions by kind. Kind 9 applies the language picked on [LanguageSelectionFragment]: it is
 * stored the way the splash screen reads it, the app's locale is switched and the activity is
 * recreated so every screen shows the new language. Kind 10 is the payment-method screen's
 * Continue: the picked gateway is stored as "payment_method_response", where the payments screen
 * reads it, and the payments screen opens. With nothing picked the tap does nothing.
 */
class ClickHandler(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            9 -> {
                val fragment = target as LanguageSelectionFragment
                val language = fragment.selectedLanguage ?: return
                // "pt_BR" or "pt-BR" give "pt", as on launch.
                val code = language.systemCode.split("_").first().split("-").first()
                fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit()
                    .putString("language", language.name)
                    .putString("selected_language_code", language.code)
                    .putString("selected_language_name", language.name)
                    .putString("local", code)
                    .apply()
                fragment.bottomSheetDialog.dismiss()
                val activity = fragment.requireActivity()
                (activity as? HomeActivity)?.updateLocale(code)
                activity.recreate()
            }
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
