/*
 * Shows one order's details from the order result held in the activity-scoped
 * CreateOrderViewModel. createBinding inflates the layout, checks that every expected child view
 * exists and builds an OrderDetailsBinding from the views it fills. onViewCreated then observes
 * the order result and writes the id, status, date, payment method, line items, billing and
 * shipping text, note and price rows into that binding. onCreate registers a back handler, and the
 * remaining overrides supply the repository, view model class and application to BaseFragment and
 * route title bar clicks.
 */
package app.ui

import android.text.Html
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.u2_2
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.BaseRepository
import com.peldeno.app220990.databinding.OrderDetailsBinding
import app.network.api.ApiService
import app.repository.MyOrdersRepository
import app.network.ServiceLocator
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.ui.adapters.OrderedProductsAdapter
import app.viewmodel.CreateOrderViewModel
import app.viewmodel.CreateReviewViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.R
import com.peldeno.app220990.ui.activities.HomeActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * BaseFragment is typed with the general ViewModel, ViewBinding and BaseRepository, so every use
 * of binding below casts it to OrderDetailsBinding; that cast holds only because createBinding
 * returns one.
 */
class OrderDetailsFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>(), TitleBarListener {

    /**
     * Scoped to the host activity, so this fragment reads the same order result that other code in
     * the activity posts, not a fresh instance of its own.
     */
    private val viewModel: CreateOrderViewModel by activityViewModels()

    /**
     * Assigned only when an order has at least one line item; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: OrderedProductsAdapter

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // attachToRoot is false, so the root comes back unattached to container; it must be a
        // RelativeLayout because the return below casts it.
        val view = inflater.inflate(R.layout.fragment_order_details, container, false)

        // Fails when a required child view is absent from the layout
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each u2_2.z result is cast to the expected view type; a null makes missing() throw with
        // the resource name, and a view of another type fails the cast with ClassCastException.
        // Lines whose result is discarded only check that the view is present.
        val titleBar = u2_2.z(view, R.id.ams_title_bar) as AMSTitleBar? ?: missing(R.id.ams_title_bar)
        u2_2.z(view, R.id.rl_billing_details) as RelativeLayout? ?: missing(R.id.rl_billing_details)
        u2_2.z(view, R.id.rl_order_details) as RelativeLayout? ?: missing(R.id.rl_order_details)
        val rlOrderNote = u2_2.z(view, R.id.rl_order_note) as RelativeLayout? ?: missing(R.id.rl_order_note)
        u2_2.z(view, R.id.rl_price) as RelativeLayout? ?: missing(R.id.rl_price)
        u2_2.z(view, R.id.rl_shipping_details) as RelativeLayout? ?: missing(R.id.rl_shipping_details)
        val productDetails =
            u2_2.z(view, R.id.rv_product_details) as RecyclerView? ?: missing(R.id.rv_product_details)
        u2_2.z(view, R.id.tv_billing_details) as TextView? ?: missing(R.id.tv_billing_details)
        val billingDetailsText =
            u2_2.z(view, R.id.tv_billing_details_text) as TextView? ?: missing(R.id.tv_billing_details_text)
        u2_2.z(view, R.id.tv_date) as TextView? ?: missing(R.id.tv_date)
        val dateText = u2_2.z(view, R.id.tv_date_text) as TextView? ?: missing(R.id.tv_date_text)
        u2_2.z(view, R.id.tv_discount) as TextView? ?: missing(R.id.tv_discount)
        val discountAmount =
            u2_2.z(view, R.id.tv_discount_amount) as TextView? ?: missing(R.id.tv_discount_amount)
        u2_2.z(view, R.id.tv_order_id) as TextView? ?: missing(R.id.tv_order_id)
        val orderIdNumber =
            u2_2.z(view, R.id.tv_order_id_number) as TextView? ?: missing(R.id.tv_order_id_number)
        u2_2.z(view, R.id.tv_order_notes) as TextView? ?: missing(R.id.tv_order_notes)
        val orderNotesText =
            u2_2.z(view, R.id.tv_order_notes_text) as TextView? ?: missing(R.id.tv_order_notes_text)
        u2_2.z(view, R.id.tv_payment_method) as TextView? ?: missing(R.id.tv_payment_method)
        val paymentMethodText =
            u2_2.z(view, R.id.tv_payment_method_text) as TextView? ?: missing(R.id.tv_payment_method_text)
        u2_2.z(view, R.id.tv_payment_status) as TextView? ?: missing(R.id.tv_payment_status)
        val paymentStatusText =
            u2_2.z(view, R.id.tv_payment_status_text) as TextView? ?: missing(R.id.tv_payment_status_text)
        u2_2.z(view, R.id.tv_shipping) as TextView? ?: missing(R.id.tv_shipping)
        val shippingAmount =
            u2_2.z(view, R.id.tv_shipping_amount) as TextView? ?: missing(R.id.tv_shipping_amount)
        u2_2.z(view, R.id.tv_shipping_details) as TextView? ?: missing(R.id.tv_shipping_details)
        val shippingDetailsText =
            u2_2.z(view, R.id.tv_shipping_details_text) as TextView? ?: missing(R.id.tv_shipping_details_text)
        u2_2.z(view, R.id.tv_subtotal) as TextView? ?: missing(R.id.tv_subtotal)
        val subtotalAmount =
            u2_2.z(view, R.id.tv_subtotal_amount) as TextView? ?: missing(R.id.tv_subtotal_amount)
        u2_2.z(view, R.id.tv_tax) as TextView? ?: missing(R.id.tv_tax)
        val taxAmount = u2_2.z(view, R.id.tv_tax_amount) as TextView? ?: missing(R.id.tv_tax_amount)
        u2_2.z(view, R.id.tv_total) as TextView? ?: missing(R.id.tv_total)
        val totalAmount = u2_2.z(view, R.id.tv_total_amount) as TextView? ?: missing(R.id.tv_total_amount)
        u2_2.z(view, R.id.vw_separator) as View? ?: missing(R.id.vw_separator)

        // Only the views the observer writes to are passed on; the labels and containers checked
        // above are not part of the binding.
        return OrderDetailsBinding(
            view as RelativeLayout,
            titleBar,
            rlOrderNote,
            productDetails,
            billingDetailsText,
            dateText,
            discountAmount,
            orderIdNumber,
            orderNotesText,
            paymentMethodText,
            paymentStatusText,
            shippingAmount,
            shippingDetailsText,
            subtotalAmount,
            taxAmount,
            totalAmount
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        //To Handle Back Press
        activity?.onBackPressedDispatcher?.addCallback(this,
            object : OnBackPressedCallback(true) {
                // The callback is tied to this fragment's lifecycle, so it only handles back
                // presses while the fragment is active. Inside HomeActivity the fragment is
                // removed through that activity; any other host pops the top back stack entry. An
                // Exception here, such as requireActivity failing after detachment, is printed and
                // does not propagate.
                override fun handleOnBackPressed() {
                    try {
                        if (requireActivity() is HomeActivity)
                            (requireActivity() as HomeActivity).removeFragment(this@OrderDetailsFragment)
                        else
                            requireActivity().supportFragmentManager.popBackStack()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })

    }

    /**
     * Function called on view is created? Load Data in adapter and <br></br>
     * send it to recycler list
     *
     * @param view View
     * @param savedInstanceState savedInstance bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // its binding writes do not reach a discarded view.
        super.onViewCreated(view, savedInstanceState)

        (binding as OrderDetailsBinding).titleBar.setTitleBarListener(this)
        (binding as OrderDetailsBinding).titleBar.setTitleBarHeading(resources.getString(R.string.myOrdersDetails))

        viewModel.createOrderResult.observe(viewLifecycleOwner) { response ->
            // The store's currency symbol comes as HTML ("&euro;"); the amounts show it decoded.
            @Suppress("NAME_SHADOWING")
            val response = response.copy(currency_symbol = Html.fromHtml(response.currency_symbol.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString())

            (binding as OrderDetailsBinding).orderIdNumber.text = "#" + response.id
            (binding as OrderDetailsBinding).paymentStatusText.text = response.status ?: ""
            // Case-sensitive check: a null status, or any other value such as "processing" or
            // "Completed", turns the status text red.
            if (!response.status.equals("completed"))
                (binding as OrderDetailsBinding).paymentStatusText.setTextColor(
                    requireContext().getColor(R.color.my_red)
                )

            // Parses date_created with a literal T between date and time, using the default locale
            // and time zone, and shows it as day, full month name, year and 24-hour time. A null
            // date becomes the string "null", which fails to parse; any failure is caught and the
            // date field keeps its previous text.
            try {
                var fromServer = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                val tempDate = fromServer.parse(response.date_created.toString())

                var fmtOut: DateFormat = SimpleDateFormat("d MMMM yyyy, HH:mm")
                (binding as OrderDetailsBinding).dateText.text = fmtOut.format(tempDate!!)

            } catch (e: Exception) {
                print("-------Date Exception in MyOrdersAdapter--------")
            }

            (binding as OrderDetailsBinding).paymentMethodText.text = response.payment_method_title ?: ""

            // With no items the RecyclerView gets no adapter and stays empty. The
            // currency_symbol!! cannot throw here because the copy above set it to a decoded
            // string.
            if (response.line_items != null && response.line_items?.isNotEmpty() == true) {

                mAdapter = OrderedProductsAdapter(
                    response.line_items!!,
                    requireContext(),
                    response.currency_symbol!!
                )

                val recyclerView = (binding as OrderDetailsBinding).productDetails
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                recyclerView.adapter = mAdapter
            }

            //Binding Billing address
            if (response.billing != null) {
                // Name parts are concatenated as nullable strings, so a null first or last name
                // appears as the text null. Company, email and phone are each added, followed by a
                // blank line, only when present and non-empty.
                var billing = response.billing?.first_name + " "
                billing = billing + response.billing?.last_name + "\n\n"
                if (response.billing?.company != null && response.billing?.company.toString()
                        .isNotEmpty()
                ) billing = billing + response.billing?.company + "\n\n"
                if (response.billing?.email != null && response.billing?.email.toString()
                        .isNotEmpty()
                ) billing = billing + response.billing?.email + "\n\n"
                if (response.billing?.phone != null && response.billing?.phone.toString()
                        .isNotEmpty()
                ) billing = billing + response.billing?.phone + "\n\n"
                // Only address_1 decides whether the address line is added; the other parts follow
                // it separated by single spaces and print as null when absent.
                if (response.billing?.address_1 != null && response.billing?.address_1.toString()
                        .isNotEmpty()
                ) billing = billing +
                        response.billing?.address_1 + " " +
                        response.billing?.address_2 + " " +
                        response.billing?.city + " " +
                        response.billing?.state + " " +
                        response.billing?.country + " " +
                        response.billing?.postcode

                (binding as OrderDetailsBinding).billingDetailsText.text = billing
            }


            //Binding Shipping Address
            if (response.shipping != null) {
                // Built the same way as the billing text, without email, and with a phone line
                // that is added whether or not a phone is present.
                var shipping = response.shipping?.first_name + " "
                shipping = shipping + response.shipping?.last_name + "\n\n"
                if (response.shipping?.company != null && response.shipping?.company.toString()
                        .isNotEmpty()
                ) shipping = shipping + response.shipping?.company + "\n\n"

                shipping = shipping + response.billing?.phone + "\n\n"

                if (response.shipping?.address_1 != null && response.shipping?.address_1.toString()
                        .isNotEmpty()
                ) shipping = shipping +
                        response.shipping?.address_1 + " " +
                        response.shipping?.address_2 + " " +
                        response.shipping?.city + " " +
                        response.shipping?.state + " " +
                        response.shipping?.country + " " +
                        response.shipping?.postcode

                (binding as OrderDetailsBinding).shippingDetailsText.text = shipping

            }

            // A missing or empty note hides the whole note row instead of showing empty text.
            if (response.customer_note != null && response.customer_note?.isNotEmpty() == true)
                (binding as OrderDetailsBinding).orderNotesText.text = response.customer_note
            else
                (binding as OrderDetailsBinding).rlOrderNote.visibility = View.GONE

            // The subtotal is derived, not read: total minus shipping and tax plus discount, each
            // term skipped when null or empty. Example: total 50.00, shipping 5.00, tax 4.00,
            // discount 2.00 gives 50 - 5 - 4 + 2 = 43.0. It is formatted with %.2f in
            // Locale.ENGLISH, so the separator is a dot, then turned back into a Float, so 43.00
            // shows as 43.0 after the symbol; the other amounts are shown as the raw strings from
            // the response.
            var total = 0.0
            if (response.total != null && response.total?.isNotEmpty() == true)
                total = response.total?.toDouble()!!

            if (response.shipping_total != null && response.shipping_total?.isNotEmpty() == true)
                total -= response.shipping_total?.toDouble()!!

            if (response.total_tax != null && response.total_tax?.isNotEmpty() == true)
                total -= response.total_tax?.toDouble()!!

            if (response.discount_total != null && response.discount_total?.isNotEmpty() == true)
                total += response.discount_total?.toDouble()!!


            (binding as OrderDetailsBinding).subtotalAmount.text = response.currency_symbol +
                    String.format(Locale.ENGLISH, "%.2f", total.toFloat()).toFloat()
            (binding as OrderDetailsBinding).discountAmount.text = response.currency_symbol + response.discount_total
            (binding as OrderDetailsBinding).shippingAmount.text = response.currency_symbol + response.shipping_total
            (binding as OrderDetailsBinding).taxAmount.text = response.currency_symbol + response.total_tax
            (binding as OrderDetailsBinding).totalAmount.text = response.currency_symbol + response.total
        }
    }

    /**
     * Title, search and right-button events from the title bar need no action here; only the left
     * button is handled.
     */
    override fun onTitleClick() {
    }

    override fun onSearchTextChanged(error: String?) {
    }

    override fun onSearchClose() {
    }

    /**
     * Passes the left button to HomeActivity; the cast throws ClassCastException under any other
     * host, and a null item throws at the !!.
     */
    override fun onLeftButtonClick(titleBarItem: AMSTitleBar.LeftButton?) {
        (requireActivity() as HomeActivity).handleTitleBarAction(titleBarItem!!, this)
    }

    override fun onRightButtonClick(menuItem: AMSTitleBar.RightButton?) {
    }

    /**
     * Builds the repository BaseFragment asks for from the service ServiceLocator creates for
     * remoteDataSource, cast to ApiService.
     */
    override fun createRepository(): BaseRepository {
        return MyOrdersRepository(ServiceLocator.create(remoteDataSource) as ApiService)
    }

    /**
     * Tells BaseFragment which view model class to use; the order data shown here comes from the
     * activity-scoped viewModel field instead.
     */
    override fun getViewModelClass(): Class<CreateReviewViewModel> {
        return CreateReviewViewModel::class.java
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached when this is
     * called.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }
}
