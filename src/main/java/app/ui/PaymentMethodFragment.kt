/*
 * Shows the enabled payment methods for the shipping method stored earlier and records which one
 * the user picks. When the view is created, it sets up the title bar and requests the payment
 * gateways. The request uses the URL from the cached default data, with the stored shipping method
 * as the query. It also wires the continue button to ClickHandler. A successful result fills the
 * list through PaymentMethodAdapter, which receives a PaymentMethodSelector that writes the chosen
 * method into selectedPaymentMethod. Back presses from the system or from the title bar's left
 * button either remove the fragment from HomeActivity or pop the back stack.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.api.ApiService
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.PaymentsRepository
import app.ui.adapters.PaymentMethodAdapter
import app.ui.listeners.ClickHandler
import app.viewmodel.PaymentViewModel
import app.viewmodel.getPaymentsMethods
import app.base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.payments.PaymentMethodResponse
import com.peldeno.app220990.network.models.shipping.ShippingMethodResponse
import com.peldeno.app220990.ui.activities.HomeActivity
import com.peldeno.app220990.databinding.PaymentMethodBinding
import app.network.ServiceLocator
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.utils.ToastUtils

class PaymentMethodFragment :
    BaseFragment<PaymentViewModel, PaymentMethodBinding, PaymentsRepository>(),
    TitleBarListener {

    /**
     * The API service for the repository is obtained from ServiceLocator using remoteDataSource.
     */
    override fun createRepository(): PaymentsRepository =
        PaymentsRepository(ServiceLocator.create(remoteDataSource) as ApiService)

    override fun getViewModelClass(): Class<PaymentViewModel> =
        PaymentViewModel::class.java

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PaymentMethodBinding =
        PaymentMethodBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application =
        requireActivity().application

    /**
     * This class assigns the adapter only after a successful load; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: PaymentMethodAdapter
    /**
     * Starts as null and is overwritten by PaymentMethodSelector each time a method is picked.
     */
    var selectedPaymentMethod: PaymentMethodResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is bound to this fragment's lifecycle, so it intercepts back presses only
        // while the fragment is started and is dropped when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment: Fragment = this@PaymentMethodFragment
                try {
                    // A fragment that is no longer attached makes requireActivity throw; the catch
                    // below only logs that failure.
                    if (fragment.requireActivity() is HomeActivity) {
                        (fragment.requireActivity() as HomeActivity).removeFragment(fragment)
                    } else {
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /* ----------------  onViewCreated  ---------------- */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitleBar()
        loadPaymentMethods()
        setupListeners()
    }

    /* ----------------  TITLE BAR  ---------------- */
    private fun setupTitleBar() {
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading(resources.getString(R.string.paymentopt))
    }

    override fun onTitleClick() {}

    override fun onLeftButtonClick(backNav: AMSTitleBar.LeftButton) {
        // The title bar's back button goes through the dispatcher, so it takes the same path as a
        // system back press.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onSearchTextChanged(key: String) {
    }

    override fun onRightButtonClick(rightImg: AMSTitleBar.RightButton) {
    }

    override fun onSearchClose() {}

    /* ----------------  LISTENERS  ---------------- */
    private fun setupListeners() {
        binding.btnCheckout.apply {
            setButtonText(resources.getString(R.string.continue_))
            // The continue button can be tapped before any method is chosen, so
            // selectedPaymentMethod may still be null at that point.
            setOnClickListener(ClickHandler(10, this@PaymentMethodFragment))
        }
    }

    /* ----------------  DATA  ---------------- */
    private fun loadPaymentMethods() {
        // The cache singleton is created on demand before the static reads of cached data.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // The !! throws a NullPointerException when the cached default data has no version info,
        // no gateway entry or no URL.
        val apiUrl: String = PreferenceCache.getDefaultData(requireContext())
            .api_version_info?.api_ams_wc_get_payment_gateways?.apiUrl!!
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        var response: ShippingMethodResponse? = PreferenceCache.getShippingMethodResponse(requireContext())
        // Suppose the stored method_id is m and the id is 3; this gives shipping_method=m:3. With
        // no stored shipping response, the safe calls give shipping_method=null:null.
        var shipping_method: String = "shipping_method=" + response?.method_id + ":" + response?.id
        // The query is appended after a "?", so apiUrl is expected to carry no query string of its
        // own.
        viewModel.getPaymentsMethods(apiUrl + "?" + shipping_method)

        // The observer is tied to the view lifecycle, and LiveData delivers its current value when
        // the observer becomes active, even though the request started earlier.
        viewModel.paymentMethods.observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Failure -> ToastUtils.makeToast(requireContext(), "Please try again later!").show()
                is NetworkResult.Success -> {
                    binding.progressBar.visibility = View.GONE
                    // Methods whose enabled flag is false or null are dropped, so flags of [true,
                    // null, false] keep only the first method.
                    val filtered = result.value.filter { it.enabled == true }
                    // Each success builds a new adapter that replaces the previous one.
                    adapter = PaymentMethodAdapter(requireContext(), filtered, PaymentMethodSelector(this))
                    binding.paymentsMethodsRecycler.layoutManager = LinearLayoutManager(requireContext())
                    binding.paymentsMethodsRecycler.setNestedScrollingEnabled(true)
                    binding.paymentsMethodsRecycler.adapter = adapter
                }
                else -> ToastUtils.makeToast(requireContext(), "Please try again later!").show()
            }
        }
    }
}
