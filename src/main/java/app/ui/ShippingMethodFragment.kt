/*
 * Shows the shipping method step of checkout and asks ShippingViewModel for the shipping methods
 * that apply to the current cart. Each coupons emission from the activity-scoped CartViewModel
 * does several things. It rebuilds the product lines from the cached cart and saves them to
 * preferences. It then picks a shipping address from local or profile data and calls
 * saveShippingMethod. The results are watched through AddressListObserver. The continue button
 * moves on to PaymentMethodFragment only once totalLive has reported a positive total. Back
 * presses either remove this fragment from HomeActivity or pop the fragment back stack.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.u2_2
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.BaseRepository
import com.peldeno.app220990.databinding.ShippingMethodBinding
import app.network.ServiceLocator
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.repository.ApiServiceRepository
import app.ui.adapters.ShippingMethodAdapter
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.viewmodel.CartViewModel
import app.viewmodel.ShippingViewModel
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.order.ProductItems
import com.peldeno.app220990.network.models.shipping.Coupons
import com.peldeno.app220990.network.models.shipping.ShippingMethodModel
import com.peldeno.app220990.network.models.shipping.ShippingMethodResponse
import com.peldeno.app220990.network.models.userProfile.Shipping
import com.peldeno.app220990.ui.activities.HomeActivity

class ShippingMethodFragment : BaseFragment<ShippingViewModel, ShippingMethodBinding, BaseRepository>(),
    TitleBarListener {

    /**
     * This is the CartViewModel shared at activity scope, so coupons and totals come from the same
     * instance the cart screen fills. It is separate from getViewModel(), which returns this
     * fragment's ShippingViewModel.
     */
    private val viewModel: CartViewModel by activityViewModels<CartViewModel>()

    var methodAdapter: ShippingMethodAdapter? = null
    /**
     * Both lists keep the same object and are cleared and refilled on every coupons emission, so
     * nothing from an earlier emission stays in them.
     */
    val coupons = ArrayList<Coupons>()
    val productItems = ArrayList<ProductItems>()
    /**
     * Holds a Shipping copied from billing data. It is used when no separate shipping address has
     * a first name.
     */
    var shippingAddress: Shipping? = null
    /**
     * Serialized into the preference cache when the user continues to payment.
     */
    var shippingMethodResponse: ShippingMethodResponse? = null
    /**
     * Latest cart total from totalLive. It starts at 0, so continue does nothing until a positive
     * total arrives.
     */
    var progressValue = 0f

    /**
     * Only the left button does anything; the other title bar callbacks are left empty.
     */
    override fun onTitleClick() {

    }

    override fun onSearchTextChanged(message: String) {

    }

    override fun onLeftButtonClick(type: AMSTitleBar.LeftButton?) {
        // Goes through the dispatcher so the callback registered in onCreate decides how to leave
        // this screen.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onRightButtonClick(actionType: AMSTitleBar.RightButton) {

    }

    override fun onSearchClose() {

    }

    override fun getViewModelClass(): Class<ShippingViewModel>
        = ShippingViewModel::class.java

    override fun createRepository(): BaseRepository {
        // The repository wraps the ApiService that ServiceLocator builds from remoteDataSource.
        return ApiServiceRepository(ServiceLocator.create(remoteDataSource) as ApiService)
    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ShippingMethodBinding {
        // The four child views are checked in this order: title bar, checkout button, progress
        // bar, recycler. The first one missing throws a NullPointerException naming its resource,
        // and the root view must be a RelativeLayout for the cast to work.
        val view = inflater.inflate(R.layout.fragment_shipping_method, container, false)

        val amsTitleBar = u2_2.z<View>(view, R.id.ams_title_bar)
        if (amsTitleBar != null) {
            val checkoutBtn = u2_2.z<View>(view, R.id.btn_checkout)
            if (checkoutBtn != null) {
                val progressBar = u2_2.z<View>(view, R.id.progress_bar)
                if (progressBar != null) {
                    val shippingMethodsRecyler = u2_2.z<View>(view, R.id.shipping_methods_recycler)
                    if (shippingMethodsRecyler != null) {

                        return ShippingMethodBinding(
                            progressBar as ProgressBar,
                            view as RelativeLayout,
                            shippingMethodsRecyler as RecyclerView,
                            checkoutBtn as AMSButtonView,
                            amsTitleBar as AMSTitleBar
                        )
                    } else {
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.shipping_methods_recycler))
                        )
                    }
                } else {
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.progress_bar))
                    )
                }
            } else {
                throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.btn_checkout))
                )
            }
        } else {
            throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.ams_title_bar))
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.apply {
            // Registered with this fragment as lifecycle owner, so the callback only runs while
            // the fragment is started and is removed when the fragment is destroyed. Passing true
            // enables it at once.
            addCallback(
                this@ShippingMethodFragment,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        try {
                            // HomeActivity removes fragments through its own removeFragment. Any
                            // other host just pops the support back stack.
                            if (requireActivity() is HomeActivity) {
                                (requireActivity() as HomeActivity).removeFragment(
                                    fragment = this@ShippingMethodFragment
                                )
                            } else {
                                requireActivity().supportFragmentManager
                                    .popBackStack()
                            }
                        } catch (e: Exception) {
                            // Any exception, such as requireActivity failing on a detached
                            // fragment, is printed and swallowed, so a back press never crashes
                            // here.
                            e.printStackTrace()
                        }
                    }
                },
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Title bar events come back to this fragment's TitleBarListener methods.
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading(
            resources.getString(R.string.shipping_method)
        )

        // Everything in this block runs again on every coupons emission, so each new coupon list
        // sends a fresh shipping method request.
        viewModel.couponsLive.observe(viewLifecycleOwner) {
            coupons.clear()
            coupons.addAll(it)

            val cartProducts = PreferenceCache.getCartProducts(requireContext())
            productItems.clear()

            for (i in 0 until cartProducts.size) {
                val productItem = ProductItems()
                // An id of 0 means the cart entry is a variation, so its variationId is used. For
                // example, id 0 with variationId "57" gives "57", id 12 gives "12", and id 0 with
                // no variation gives "".
                if (cartProducts[i].id == 0) {
                    if (cartProducts[i].variationId != null)
                        productItem.product_id = cartProducts[i].variationId!!
                    else productItem.product_id = ""
                } else productItem.product_id = cartProducts[i].id.toString()
                productItem.quantity = cartProducts[i].quantity.toInt()
                productItems.add(productItem)
                // Mode 0 is MODE_PRIVATE. The list built so far is rewritten under "product_lines"
                // after each item, so the final write holds every line.
                val editor = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit()
                editor.putString("product_lines", Gson().toJson(productItems))
                editor.apply()
            }

            val billing = PreferenceCache.getLocalBillingData(requireContext())
            val shipping = PreferenceCache.getLocalShippingData(requireContext())

            // The address is picked in four cases. Without local billing, the profile shipping is
            // used if it has a first name; otherwise the profile billing is copied. With local
            // billing, the local shipping is used if it has a first name; otherwise that billing
            // is copied.
            if (billing == null) {
                val userProfileData = PreferenceCache.getUserProfileData(requireContext())
                val b = userProfileData?.billing
                val userShipping = PreferenceCache.getUserProfileData(requireContext())?.shipping

                // isNullOrEmpty on the safe call is also true when the profile has no shipping at
                // all.
                if (userShipping?.first_name.isNullOrEmpty()) {
                    if (b != null) {
                        shippingAddress = Shipping(
                            address_1 = b.address_1,
                            address_2 = b.address_2,
                            city = b.city,
                            company = b.company,
                            country = b.country,
                            first_name = b.first_name,
                            last_name = b.last_name,
                            postcode = b.postcode,
                            state = b.state
                        )
                    }
                    val model = ShippingMethodModel(
                        coupons = coupons,
                        shipping = shippingAddress!!,
                        product_lines = productItems
                    )
                    // The request URL is read through a chain of nullable properties, and !!
                    // throws if any link in the chain is null.
                    getViewModel().saveShippingMethod(
                        url = u2_2.E?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl!!,
                        shippingMethod = model
                    )
                } else {
                    val model = ShippingMethodModel(
                        coupons = coupons,
                        shipping = userShipping!!,
                        product_lines = productItems
                    )
                    getViewModel().saveShippingMethod(
                        url = u2_2.E?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl!!,
                        shippingMethod = model
                    )
                }
            } else {
                // All nine address fields are copied one to one from billing into a Shipping.
                shippingAddress = Shipping(
                    address_1 = billing.address_1,
                    address_2 = billing.address_2,
                    city = billing.city,
                    company = billing.company,
                    country = billing.country,
                    first_name = billing.first_name,
                    last_name = billing.last_name,
                    postcode = billing.postcode,
                    state = billing.state
                )

                if (shipping?.first_name.isNullOrEmpty()) {
                    val model = ShippingMethodModel(
                        coupons = coupons,
                        shipping = shippingAddress!!,
                        product_lines = productItems
                    )
                    getViewModel().saveShippingMethod(
                        url = u2_2.E?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl!!,
                        shippingMethod = model
                    )
                } else {
                    val model = ShippingMethodModel(
                        coupons = coupons,
                        shipping = shipping!!,
                        product_lines = productItems
                    )
                    getViewModel().saveShippingMethod(
                        url = u2_2.E?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl!!,
                        shippingMethod = model
                    )
                }
            }

            // This observer is registered inside a block that reruns on each emission. Removing
            // the old observers first keeps only one AddressListObserver attached, so results are
            // not delivered more than once.
            getViewModel().shippingMethods.removeObservers(viewLifecycleOwner)
            getViewModel().shippingMethods.observe(viewLifecycleOwner, AddressListObserver(this))
            with(binding) {
                // The text and listener are set again on each emission. setOnClickListener
                // replaces the earlier listener instead of adding another.
                btnCheckout.setButtonText(resources.getString(R.string.continue_))
                btnCheckout.setOnClickListener {
                    // The button only acts when totalLive has reported a total above 0, for
                    // example 0.01 or more. A total of 0 leaves the user on this screen.
                    if (progressValue > 0) {
                        // The payment screens read the chosen method from the cache. Going back from
                        // payment returns here.
                        PreferenceCache.saveStringPreference(requireContext(), "shipping_method_response", Gson().toJson(shippingMethodResponse))
                        navigateTo(PaymentMethodFragment())
                    }
                }
            }
        }

        viewModel.discountAmount.observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<Float> { override fun onChanged(value: Float) {
        }})

        viewModel.totalLive.observe(viewLifecycleOwner) {
            // Keeps only the latest total for the continue check above.
            progressValue = it
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
