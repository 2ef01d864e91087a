/*
 * Implements a payment screen that turns cached cart, address, shipping and payment-method data
 * into an order, shows the order's checkout page in a web view and polls the order until it reads
 * as paid, fails or times out. onViewCreated either opens a given payment URL or calls
 * submitOrder, whose reply reaches the order observer. That observer picks between
 * showPaymentWebView and showRedirection. showPaymentWebView starts the 5 minute timeout and a
 * first fetch, and each poll answer in the orders observer either ends the flow or restarts the 10
 * s poll timer. orderStatus and orderId are shared across these steps, and showRedirection cancels
 * the timers before navigating to TransactionResultFragment.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.base.BaseRepository
import app.utils.PriceFormatter
import app.utils.ToastUtils
import com.peldeno.app220990.databinding.PaymentsBinding
import app.network.ServiceLocator
import app.network.api.ApiService
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.PaymentsRepository
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.viewmodel.CartViewModel
import app.viewmodel.PaymentViewModel
import app.viewmodel.getOrderDetails
import com.appmysite.baselibrary.webview.WebViewConfig
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.webview.AMSWebView
import com.google.android.gms.internal.measurement.k2_2
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.cart.CartProductItem
import com.peldeno.app220990.network.models.order.GetOrderDetails
import com.peldeno.app220990.network.models.order.ProductItems
import com.peldeno.app220990.network.models.order.ShippingMethod
import com.peldeno.app220990.network.models.payments.PaymentMethodResponse
import com.peldeno.app220990.network.models.shipping.Coupons
import com.peldeno.app220990.network.models.shipping.ShippingMethodResponse
import com.peldeno.app220990.network.models.userProfile.Billing
import com.peldeno.app220990.network.models.userProfile.Shipping
import java.util.concurrent.TimeUnit

/**
 * Also acts as the title bar's listener: the right side shows the payment countdown text, and the
 * left button asks before leaving the payment.
 */
class PaymentsFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>(), TitleBarListener {
    private val cartViewModel: CartViewModel by activityViewModels()
    /**
     * When non-empty, this is sent as the order's "status", and any successful create or poll
     * result goes straight to the success redirection without looking at the returned status. It
     * is cleared again just before navigating away.
     */
    private var orderStatus = ""
    /**
     * Comes from the "order_id" argument or from the id of the created order, and is the only
     * order id fetchOrderDetails sends.
     */
    private var orderId = ""
    /**
     * These collections are fields, filled by submitOrder and then placed as values into
     * orderParams, so the request refers to these same instances.
     */
    private val lineItems = ArrayList<ProductItems>()
    private val shippingMethods = ArrayList<ShippingMethod>()
    private val couponLines = ArrayList<Coupons>()
    private val orderParams = HashMap<String, Any>()
    private val shippingFields = HashMap<String, String>()
    private val billingFields = HashMap<String, String>()

    /**
     * Runs for 300000 ms (5 minutes) and ticks every second; running out ends the payment as a
     * failure through showRedirection(false).
     */
    private val paymentTimeoutTimer = object : CountDownTimer(300000, 1000){
        override fun onFinish() {
            showRedirection(false)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Formats as minutes and leftover seconds without zero padding. For example, 125000 ms
            // gives toMinutes 2 and 125 - 120 = 5 seconds, so "2:5".
            val str = String.format(
                "%d:%d",
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                )
            )
            // Published through PriceFormatter.timerText, which the observer in onViewCreated
            // copies into the title bar's other text.
            PriceFormatter.timerText.value = str

        }

    }

    /**
     * Acts as a 10 second delay rather than a countdown, since onTick does nothing. Finishing
     * fires one details request, and the orders observer decides whether to start this timer
     * again.
     */
    private val orderPollTimer = object : CountDownTimer(10000, 1000) {
        override fun onFinish() {
            fetchOrderDetails()
        }

        override fun onTick(millisUntilFinished: Long) {
        }

    }

    /**
     * Ends the payment flow: it shows the redirection panel with a 5 second countdown, then
     * navigates to the result screen with the outcome.
     */
    private fun showRedirection(status: Boolean) {
        // Both timers are cancelled first, so a later timeout or poll answer cannot start a second
        // redirection on top of this one.
        paymentTimeoutTimer.cancel()
        orderPollTimer.cancel()
        (binding as PaymentsBinding).titleBar.setOtherText("")
        // The countdown and the 5000 ms handler delay below share the same length, so the text
        // reaches its last tick just before navigation.
        redirectCountdownTimer.start()
        (binding as PaymentsBinding).llRedirection.visibility = View.VISIBLE
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // Only a successful order clears the cached cart products, the applied coupon and the
            // order notes.
            if (status) {
             PreferenceCache.removeKey(requireContext(), "cart_products")
             cartViewModel.removeCoupon()
             // The order's note and rewards discount were this order's: the next cart starts without them.
             cartViewModel.notes.clear()
             cartViewModel.messageLive.value = "0"
            }
            // Cleared so a reused fragment instance does not treat its next result as already
            // settled.
            orderStatus = ""
            val fragment = TransactionResultFragment()
            // TransactionResultFragment reads the outcome from the "is_success" boolean argument.
            fragment.arguments = bundleOf("is_success" to status)
            navigateTo(fragment)
        }, 5000)
    }

    /**
     * Builds the order request from cached data and sends it through PaymentViewModel.createOrder,
     * using the logged-in or guest endpoint. The reply arrives through the order LiveData observed
     * in onViewCreated.
     */
    private fun submitOrder() {
        val defaultData = PreferenceCache.getDefaultData(requireContext())
        // Both endpoint URLs are read up front, though only one is used, and a null anywhere in
        // either chain throws NullPointerException before any request is sent.
        val createOrderUrl = defaultData.api_version_info?.api_ams_wc_post_create_order?.apiUrl!!
        val createGuestOrderUrl =
            defaultData.api_version_info?.api_ams_wc_post_create_guest_order?.apiUrl!!
        PreferenceCache.Provider.getInstance()
        val sharedPreferences =
            requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )
        // The stored payment method is JSON. An empty value leaves paymentMethodResponse null, so
        // payment_method and payment_method_title are sent as empty strings.
        val paymentMethodResponseString =
            sharedPreferences?.getString("payment_method_response", "").toString()
        var paymentMethodResponse: PaymentMethodResponse? = null
        if (paymentMethodResponseString.isNotEmpty()) {
            paymentMethodResponse =
                (Gson().fromJson(paymentMethodResponseString, PaymentMethodResponse::class.java))
        }

        var shippingData: Shipping? =
            PreferenceCache.getLocalShippingData(requireContext())
        var billingData: Billing? =
            PreferenceCache.getLocalBillingData(requireContext())

        val shippingRes: ShippingMethodResponse? =
            PreferenceCache.getShippingMethodResponse(requireContext())

        // Stays an empty ShippingMethod when no shipping method response is cached.
        var shippingLine = ShippingMethod()
        shippingRes?.let {
            var cost = it.cost
            var tax = it.tax
            // Stays "0" unless cost and tax are both non-empty and both parse as floats. A parse
            // failure is swallowed and also leaves "0".
            var total = "0"
            if (!cost.isNullOrEmpty() && !tax.isNullOrEmpty()) {
                try {
                    val costValue = k2_2.s0(cost.toFloat())
                    val taxValue = k2_2.s0(tax.toFloat())
                    total = (costValue + taxValue).toString()
                } catch (e: Exception) {
                }
            }
            // The arguments are passed by position: total, title, method_id, id.
            shippingLine = ShippingMethod(total, it.title, it.method_id, it.id)
        }


        // Billing falls back to the stored user profile only when no local billing data exists,
        // and shipping below does the same.
        if (billingData == null) {
            val userProfileData = PreferenceCache.getUserProfileData(requireContext())
            userProfileData?.let {
                billingData = it.billing
            }
        }
        if (shippingData == null) {
            val userProfileData = PreferenceCache.getUserProfileData(requireContext())
            userProfileData?.let {
                shippingData = it.shipping
            }
        }

        val shipping = shippingFields

        // With no shipping data at all, the billing address (without phone and email) is copied in
        // as the shipping address.
        if (shippingData == null) {
            if(!billingData?.address_1.isNullOrEmpty()) shipping["address_1"] = billingData?.address_1!!
            if(!billingData?.address_2.isNullOrEmpty()) shipping["address_2"] = billingData?.address_2!!
            if(!billingData?.city.isNullOrEmpty()) shipping["city"] = billingData?.city!!
            if(!billingData?.company.isNullOrEmpty()) shipping["company"] = billingData?.company!!
            if(!billingData?.country.isNullOrEmpty()) shipping["country"] = billingData?.country!!
            if(!billingData?.first_name.isNullOrEmpty()) shipping["first_name"] = billingData?.first_name!!
            if(!billingData?.last_name.isNullOrEmpty()) shipping["last_name"] = billingData?.last_name!!
            if(!billingData?.postcode.isNullOrEmpty()) shipping["postcode"] = billingData?.postcode!!
            if(!billingData?.state.isNullOrEmpty()) shipping["state"] = billingData?.state!!
        } else {
            // Otherwise the values come from shippingData, but each key is written only when the
            // matching billing field is non-empty. For example, if billing city is empty and
            // shipping city is set, no "city" key is sent. A null shipping value becomes "".
            if(!billingData?.address_1.isNullOrEmpty()) shipping["address_1"] = shippingData.address_1.orEmpty()
            if(!billingData?.address_2.isNullOrEmpty()) shipping["address_2"] = shippingData.address_2.orEmpty()
            if(!billingData?.city.isNullOrEmpty()) shipping["city"] = shippingData.city.orEmpty()
            if(!billingData?.company.isNullOrEmpty()) shipping["company"] = shippingData.company.orEmpty()
            if(!billingData?.country.isNullOrEmpty()) shipping["country"] = shippingData.country.orEmpty()
            if(!billingData?.first_name.isNullOrEmpty()) shipping["first_name"] = shippingData.first_name.orEmpty()
            if(!billingData?.last_name.isNullOrEmpty()) shipping["last_name"] = shippingData.last_name.orEmpty()
            if(!billingData?.postcode.isNullOrEmpty()) shipping["postcode"] = shippingData.postcode.orEmpty()
            if(!billingData?.state.isNullOrEmpty()) shipping["state"] = shippingData.state.orEmpty()
        }

        val billing = billingFields
        // Billing gets the same nine address keys plus phone and email, and each key is present
        // only when its value is non-empty.
        if(!billingData?.address_1.isNullOrEmpty()) billing["address_1"] = billingData?.address_1!!
        if(!billingData?.address_2.isNullOrEmpty()) billing["address_2"] = billingData?.address_2!!
        if(!billingData?.city.isNullOrEmpty()) billing["city"] = billingData?.city!!
        if(!billingData?.company.isNullOrEmpty()) billing["company"] = billingData?.company!!
        if(!billingData?.country.isNullOrEmpty()) billing["country"] = billingData?.country!!
        if(!billingData?.first_name.isNullOrEmpty()) billing["first_name"] = billingData?.first_name!!
        if(!billingData?.last_name.isNullOrEmpty()) billing["last_name"] = billingData?.last_name!!
        if(!billingData?.postcode.isNullOrEmpty()) billing["postcode"] = billingData?.postcode!!
        if(!billingData?.state.isNullOrEmpty()) billing["state"] = billingData?.state!!
        if(!billingData?.phone.isNullOrEmpty()) billing["phone"] = billingData?.phone!!
        if(!billingData?.email.isNullOrEmpty()) billing["email"] = billingData?.email!!

        // shipping methods
        shippingMethods.add(shippingLine)

        // coupon lines
        cartViewModel.couponsLive.value?.let { coupons ->
            couponLines.addAll(coupons)
        }
        // line items
        val products = PreferenceCache.getCartProducts(requireContext())
        // A product id of 0 means a variation, whose variationId (or "" if null) is sent instead.
        // For example, id 0 with variationId "57" sends "57", while id 12 sends "12".
        for(i in products.indices) {
            val line = ProductItems()
            if(products[i].id == 0)
                line.product_id = products[i].variationId ?: ""
            else
                line.product_id = products[i].id.toString()
            line.quantity = products[i].quantity.toInt()
            lineItems.add(line)
        }

        // order params
        val isLoggedIn = sharedPreferences?.getBoolean("isLoggedIn", false)
        orderParams.apply {
            put("customer_id", defaultData.user_id.toString())
            put("payment_method", paymentMethodResponse?.id ?: "")
            put("payment_method_title", paymentMethodResponse?.method_title ?: "")
            put("currency", defaultData.currency.toString())
            put("shipping", shipping)
            put("billing", billing)
            // Without a cached shipping method title, the request carries no shipping_lines key.
            if(shippingRes?.title != null)
                put("shipping_lines", shippingMethods)
            put("line_items", lineItems)
            // coupon_lines is always present, as an empty list when no coupons are applied.
            if(couponLines.isNotEmpty())
                put("coupon_lines", couponLines)
            else
                put("coupon_lines", ArrayList<Coupons>())
            // Set only when the screen was opened with an "order_status" argument.
            if(orderStatus.isNotEmpty())
                put("status", orderStatus)
            // The note typed in the order comments of the additional fields.
            put("customer_note", cartViewModel.notes[CartViewModel.ORDER_COMMENTS].orEmpty())
        }


        // Logged-in users send "<token_type> <access_token>" as the authorization value to the
        // create-order URL. Guests use the guest URL with an empty string.
        if(isLoggedIn == true) {
            val loginData = PreferenceCache.getLoginData(requireContext())
            (viewModel as PaymentViewModel).createOrder(
                createOrderUrl,
                "${loginData?.token_type} ${loginData?.access_token}",
                orderParams
            )
        } else {
            (viewModel as PaymentViewModel).createOrder(createGuestOrderUrl, "", orderParams)
        }
    }

    /**
     * Decides from the arguments whether to pay an existing order or create a new one, then wires
     * the observers for the create reply, the timer text and the poll replies.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val bundle = arguments
            // Missing arguments throw here, and the catch below then creates a new order instead.
            bundle!!.let {
                if(it.containsKey("order_status")) {
                    orderStatus = it.getString("order_status") ?: ""
                }
                // My orders names the order it pays, so the poll asks for that one.
                orderId = it.getString("order_id") ?: orderId
                // Paying from my orders opens the given payment_url directly and skips order
                // creation. If that URL is missing, the !! throws and the catch falls back to
                // submitOrder.
                if(it.containsKey("from_my_order")) {
                    val fromMyOrder = it.getBoolean("from_my_order")
                    val paymentUrl = it.getString("payment_url")
                    if(fromMyOrder)
                        showPaymentWebView(paymentUrl!!)
                    else
                        submitOrder()
                } else {
                    submitOrder()
                }
            }
        } catch (e : Exception) {
            submitOrder()
        }


        (viewModel as PaymentViewModel).order.observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Success -> {
                    // Handles the create-order reply. A preset orderStatus counts as success;
                    // otherwise the new order's status chooses between failure, the checkout web
                    // view and a direct success.
                    val paymentUrl: String?
                    if(orderStatus.isNotEmpty()) {
                        showRedirection(true)
                    } else {
                        result.value.let {
                            // Stored so that the polling in fetchOrderDetails asks about this new
                            // order.
                            orderId = it.id.toString()
                            if (it.status == "cancelled" || it.status == "failed") {
                                showRedirection(false)
                            } else if (it.status == "procesing" || it.status == "completed" || it.status == "processing") {
                                // Processing or completed orders still open their checkout URL,
                                // and the first poll answer then reports them as paid.
                                paymentUrl = it.order_checkout_payment_url
                                showPaymentWebView(paymentUrl!!)
                            } else {
                                if (it.date_paid == "" && it.date_paid == null) {
                                    if (it.payment_method != "") {
                                        if (it.payment_method.equals("bacs", ignoreCase = true) || it.payment_method.equals("cod", ignoreCase = true) || it.payment_method.equals(
                                                "cheque", ignoreCase = true
                                            )
                                        ) {
                                            if (it.status == "on_hold"
                                            ) {
                                                paymentUrl = it.order_checkout_payment_url
                                                showPaymentWebView(paymentUrl!!)
                                            } else {
                                                showRedirection(true)
                                            }
                                        } else {
                                            paymentUrl = it.order_checkout_payment_url
                                            showPaymentWebView(paymentUrl!!)
                                        }
                                    }
                                } else {
                                    // Other statuses also open the order's checkout URL, and a
                                    // null URL throws here.
                                    paymentUrl = it.order_checkout_payment_url
                                    showPaymentWebView(paymentUrl!!)
                                }
                            }
                        }
                    }
                }
                is NetworkResult.Failure -> {
                    // A failed create only shows a toast, and the screen stays without retrying or
                    // redirecting.
                    ToastUtils.makeToast(requireContext(),resources.getString(R.string.plsTry)).show()
                }
                else -> {
                    ToastUtils.makeToast(requireContext(),resources.getString(R.string.plsTry), ).show()
                }
            }
        }

        (binding as PaymentsBinding).titleBar.setRightButton(AMSTitleBar.RightButton.OTHER_TEXT)

        // Mirrors the payment countdown into the title bar. showRedirection clears that text after
        // cancelling the timer.
        PriceFormatter.timerText.observe(viewLifecycleOwner) { text ->
            (binding as PaymentsBinding).titleBar.setOtherText(text)
        }

        (viewModel as PaymentViewModel).orders.observe(viewLifecycleOwner) { result ->
            when(result){
                is NetworkResult.Success -> {
                    // Handles the polling result. Cancelled or failed ends the loop unpaid, processing
                    // or completed as paid. Any other status restarts the 10 s orderPollTimer, so otherwise polling
                    // runs until the 5 min paymentTimeoutTimer or onPause stops it. Reads only the
                    // first element, so an empty list throws.
                    if(orderStatus.isNotEmpty()){
                        showRedirection(true)
                    }
                    else {
                        result.value[0].let {
                            if (it.status == "cancelled" || it.status == "failed") {
                                showRedirection(false)
                            } else if (!(it.status == "procesing" || it.status == "completed" || it.status == "processing")) {
                                if (it.date_paid == "" && it.date_paid == null) {
                                    if (it.payment_method != "") {
                                        if (it.payment_method.equals("bacs", ignoreCase = true) || it.payment_method.equals(
                                                "cod", ignoreCase = true
                                            ) || it.payment_method.equals(
                                                "cheque", ignoreCase = true
                                            )
                                        ) {
                                            if (it.status == "on_hold"
                                            ) {
                                                orderPollTimer.start()
                                            } else {
                                                showRedirection(true)
                                            }
                                        } else {
                                            orderPollTimer.start()
                                        }
                                    }
                                } else {
                                    orderPollTimer.start()
                                }
                            } else {
                                showRedirection(true)
                            }
                        }
                    }
                }
                is NetworkResult.Failure -> {
                    ToastUtils.makeToast(requireContext(),resources.getString(R.string.plsTry)).show()
                }
                else -> {
                    ToastUtils.makeToast(requireContext(),resources.getString(R.string.plsTry), ).show()
                }
            }
        }
    }

    /**
     * The service from ServiceLocator is cast to ApiService and wrapped in PaymentsRepository, the
     * repository behind PaymentViewModel's order calls.
     */
    override fun createRepository(): BaseRepository {
        return PaymentsRepository(ServiceLocator.create(remoteDataSource) as ApiService)
    }

    /**
     * The (viewModel as PaymentViewModel) casts throughout this class depend on this class being
     * returned here.
     */
    override fun getViewModelClass(): Class<PaymentViewModel> {
        return PaymentViewModel::class.java
    }

    /**
     * Inflates fragment_payments and binds its four required views by hand. The nested checks
     * throw NullPointerException naming the first missing view, and a root that is not a
     * RelativeLayout fails the cast.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_payments, container, false)

        val ids_ams_title_bar = R.id.ams_title_bar
        val titleBar: AMSTitleBar? = root.findViewById(ids_ams_title_bar)

        if(titleBar != null){

            val ids_ll_redirection = R.id.ll_redirection
            val llRedirection: LinearLayout? = root.findViewById(ids_ll_redirection)

            if(llRedirection != null){

                val ids_tv_redirection = R.id.tv_redirection
                val tvRedirection: TextView? = root.findViewById(ids_tv_redirection)

                if(tvRedirection != null){

                    val ids_wv_payments = R.id.wv_payments
                    val wvPayments: AMSWebView? = root.findViewById(ids_wv_payments)

                    if(wvPayments != null){

                        return PaymentsBinding(
                            root as RelativeLayout,
                            titleBar,
                            llRedirection,
                            tvRedirection,
                            wvPayments
                        )
                    }

                    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(ids_wv_payments)}")
                }
                throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(ids_tv_redirection)}")
            }
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(ids_ll_redirection)}")
        }
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(ids_ams_title_bar)}")
    }

    /**
     * Requests one order-details fetch for orderId, and the answer arrives through the orders
     * LiveData. Any exception, such as a detached activity or a missing URL, is only printed, and
     * then no answer comes to restart orderPollTimer, so only the 5 minute timeout can still end
     * the flow.
     */
    private fun fetchOrderDetails() {
        try {
            val url = PreferenceCache.getDefaultData(
                activity?.applicationContext!!
            ).api_version_info?.api_ams_wc_get_order_details?.apiUrl
            // The request body carries just the order id.
            val order = GetOrderDetails().apply { order_id = orderId }
            (viewModel as PaymentViewModel).getOrderDetails(url!!, order)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the 5 min timeout and fetches once at once (its answer starts the poll timer) instead of waiting out
     * the first 10 s.
     */
    private fun showPaymentWebView(url: String) {
        (binding as PaymentsBinding).wvPayments.visibility = View.VISIBLE
        val config = WebViewConfig().apply {
            progressBarVisibility = "0"
        }
        (binding as PaymentsBinding).wvPayments.setConfig(config)
        (binding as PaymentsBinding).wvPayments.setStatusHeight(0f)
        (binding as PaymentsBinding).wvPayments.setWebViewVisibility(View.GONE)
        (binding as PaymentsBinding).wvPayments.loadUrl(url)
        paymentTimeoutTimer.start()
        fetchOrderDetails()
    }

    /**
     * A 5 second countdown that only updates the redirection text. Navigation is done by the
     * handler in showRedirection, so onFinish is left empty.
     */
    private val redirectCountdownTimer = object : CountDownTimer(5000, 1000) {
        override fun onFinish() {}
        override fun onTick(millisUntilFinished: Long) {
            // Shows the whole seconds left after removing full minutes. For example, 4000 ms gives
            // 4 - 0 = 4, shown as "Redirecting in 4 seconds".
            val str = String.format(
                "%d",
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                )
            )
            (binding as PaymentsBinding).tvRedirection.text = Html.fromHtml("Redirecting in $str seconds")
        }
    }

    /**
     * This and the next two TitleBarListener callbacks are left empty because the screen has no
     * title or search actions.
     */
    override fun onTitleClick() {

    }

    override fun onSearchTextChanged(errMessage: String) {

    }

    override fun onSearchClose() {

    }

    /**
     * All three timers stop whenever the fragment pauses, so neither the countdown text nor
     * polling continues in the background.
     */
    override fun onPause() {
        super.onPause()
        paymentTimeoutTimer.cancel()
        orderPollTimer.cancel()
        redirectCountdownTimer.cancel()
    }

    /**
     * Asks before abandoning the payment with a dialog that cannot be dismissed by tapping
     * outside. "Yes" finishes the dialog's owner activity, if there is one, and pops the back
     * stack, while "No" only closes the dialog.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        val alertDialog = AlertDialog.Builder(requireContext())
        alertDialog.setMessage(resources.getString(R.string.cancelTransac))
        alertDialog.setTitle("Alert !")
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton(
            "Yes"
        ) {dialog, _ ->

            val alerta: AlertDialog? = dialog as AlertDialog
            alerta?.getOwnerActivity()?.finish()
            parentFragmentManager.popBackStack()
        }
        alertDialog.setNegativeButton(
            "No"
        ) { dialog, _ ->
            dialog.dismiss()
        }
        val alert11 = alertDialog.create()
        alert11.show()
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {

    }

    /**
     * Supplies the hosting activity's Application, so it requires the fragment to be attached.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }
}
