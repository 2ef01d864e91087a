/*
 * Shows a paged list of orders under a title bar whose cart badge follows the cached cart and
 * whose buttons go through the hosting HomeActivity. onViewCreated copies the cached orders URL
 * and the stored login token into the review view model, then builds OrderListAdapter. A tap on an
 * order either opens PaymentsFragment with a payment URL or puts the order in the shared
 * CreateOrderViewModel and opens OrderDetailsFragment. After that it starts OrdersDataFetcher and
 * watches the adapter's refresh state to switch between the progress bar and the empty view. The
 * fromBottom argument changes how the title bar's back button and system back behave.
 */
package app.ui

import fragments.CartFragment
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.listener.ReviewListener
import app.network.ServiceLocator
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.repository.MyOrdersRepository
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.ui.adapters.OrderListAdapter
import app.utils.DebugLog
import app.viewmodel.CartViewModel
import app.viewmodel.CreateOrderViewModel
import app.viewmodel.CreateReviewViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.R
import com.peldeno.app220990.databinding.FragmentMyOrdersBinding
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.ui.activities.HomeActivity
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class MyOrdersFragment : BaseFragment<CreateReviewViewModel, FragmentMyOrdersBinding, MyOrdersRepository>(),
    ReviewListener, TitleBarListener {

    /**
     * Set from the "fromBottom" argument. When true, the left button becomes the menu, the
     * title-bar back button goes through the back dispatcher, and system back finishes the whole
     * task.
     */
    private var fromBottom = false
    /**
     * Activity-scoped, so other fragments in the same activity share it. Its updatingLive value
     * triggers badge refreshes here.
     */
    private val orderViewModel by activityViewModels<CartViewModel>()
    /**
     * Also activity-scoped; it carries the chosen order to OrderDetailsFragment.
     */
    private val paymentViewModel by activityViewModels<CreateOrderViewModel>()
    /**
     * Assigned in onViewCreated. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: OrderListAdapter

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentMyOrdersBinding =
        FragmentMyOrdersBinding.inflate(inflater, parent, false)

    override fun createRepository(): MyOrdersRepository =
        MyOrdersRepository(ServiceLocator.create(remoteDataSource) as ApiService)

    override fun getViewModelClass() = CreateReviewViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment as the view model's ReviewListener, so the view model can call
        // showNoOrders below.
        viewModel.listener = this@MyOrdersFragment

        var data: DefaultData? = null

        // PreferenceCache's static getters are used only after an instance exists. The same guard
        // is repeated at 105 and in updateCartBadge.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        data = PreferenceCache.getDefaultData(requireContext())

        binding.amsTitleBar.setTitleBarListener(this@MyOrdersFragment)


        // Only the value 1, after toInt, adds the cart button and fills its badge. A null anywhere
        // in the chain leaves the title bar as it is.
        data.theme?.app_settings?.product_settings?.enable_cart_badge?.toInt()?.let { enableCart ->
            if (enableCart == 1) {
                binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.CART)
                updateCartBadge()
            }
        }

        // Missing arguments or a missing key both give false.
        fromBottom = arguments?.getBoolean("fromBottom") ?: false

        if (fromBottom) {
            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)

        }

        // The !! throws if the cached default data has no get-orders URL, so the list can't start
        // without one.
        viewModel.reviewText = data.api_version_info?.api_ams_wc_get_orders?.apiUrl!!
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val loginDetailResponse = PreferenceCache.getLoginData(requireContext())
        // The string is set only for a non-empty token. For example, token_type "Bearer" and
        // access_token "abc" give "Bearer abc".
        if (!loginDetailResponse?.access_token.isNullOrEmpty()) {
            val title = "${loginDetailResponse?.token_type} ${loginDetailResponse?.access_token}"
            viewModel.reviewTitle = title
        }

        binding.amsTitleBar.setTitleBarHeading(resources.getString(R.string.myOrders))
        // The callback gets the tapped order and whether its pay-now action was used rather than
        // the row itself.
        mAdapter = OrderListAdapter(requireContext()) { result, isPayNow ->
            if (isPayNow) {
                val paymentFragment = PaymentsFragment()
                val bundle = Bundle()

                // Check the condition for checkout payment URL
                if (result.order_checkout_payment_url.isNullOrEmpty()) {
                    // Default case
                    bundle.putString("payment_url", result.payment_url)
                    bundle.putBoolean("from_my_order", true)
                } else {
                    // When isPayNow is true and the checkout payment URL has a value
                    bundle.putString("payment_url", result.order_checkout_payment_url)
                    bundle.putBoolean("from_my_order", true)
                }

                bundle.putString("order_id", result.id.toString())
                // Set the arguments and navigate to the PaymentsFragment
                paymentFragment.arguments = bundle
                navigateTo(paymentFragment)
            } else {
                // The order is stored in the activity-scoped model before navigating, so it is
                // already there when OrderDetailsFragment is shown.
                paymentViewModel.createOrderResult.value = result
                navigateTo(OrderDetailsFragment())
            }
        }

        val btnHome = binding.btnHome

        // A missing flag counts as logged out. The flag picks the button label and is passed to
        // ShopButtonClickListener.
        val isLoggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)

        if(isLoggedIn) btnHome.setButtonText(btnHome.resources.getString(R.string.shopNow))
        else btnHome.setButtonText(btnHome.resources.getString(R.string.Login))

        btnHome.setOnClickListener(ShopButtonClickListener(isLoggedIn, this))

        binding.rvMyOrders.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@MyOrdersFragment.mAdapter
        }
        // The paged orders go to the adapter while the view exists.
        viewLifecycleOwner.lifecycleScope.launch { OrdersDataFetcher(this@MyOrdersFragment).fetch() }
        // This listener only logs refresh errors; the flow collector below drives the views.
        mAdapter.addLoadStateListener {
            when (it.source.refresh) {
                is LoadState.Loading -> {

                }

                is LoadState.NotLoading -> {

                }

                is LoadState.Error -> {
                    DebugLog.log("onError", "------------------")
                }
            }
        }
        // Each true value re-reads the cached cart and redraws the badge; false is ignored.
        orderViewModel.updatingLive.observe(viewLifecycleOwner) { dirty ->
            if (dirty) {
                updateCartBadge()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // distinctUntilChangedBy reacts only when the refresh state changes, so append or
            // prepend loads don't toggle the spinner. NotLoading only hides the spinner; the empty
            // view appears here only on Error.
            mAdapter.loadStateFlow
                .distinctUntilChangedBy { it.refresh }
                .map { it.refresh }
                .collect {
                    when (it) {
                        is LoadState.Loading -> {
                            // Refreshing started
                           binding.progressBar.visibility = View.VISIBLE

                            // Hide the 'No Orders' layout (if it's visible)
                            binding.rlNoOrders.visibility = View.GONE
                        }

                        is LoadState.NotLoading -> {
                            // Refreshing completed successfully
                            binding.progressBar.visibility = View.GONE
                        }

                        is LoadState.Error -> {
                            // Error during refreshing
                            binding.progressBar.visibility = View.GONE
                            showNoOrders(true)
                        }
                    }
                }
        }
    }


    /**
     * The spinner is hidden in both cases, so the empty view never shows on top of it.
     */
    override fun showNoOrders(show: Boolean){
        binding.progressBar.visibility = View.GONE
        if (show) {
            binding.rlNoOrders.visibility = View.VISIBLE
        } else {
            binding.rlNoOrders.visibility = View.GONE
        }
    }

    /**
     * A count of 0 hides the badge. Any other count is shown and also sent to HomeActivity; the
     * cast throws if the host is another activity.
     */
    fun updateCartBadge() {
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val cartCount = PreferenceCache.getCartProducts(requireContext()).size
        if (cartCount == 0) {
            binding.amsTitleBar.setCartCount(View.GONE, "0")
        } else {
            binding.amsTitleBar.setCartCount(View.VISIBLE, cartCount.toString())
            (activity as HomeActivity).updateCartCount(cartCount.toString())
        }
    }

    override fun onSearchTextChanged(message: String) {
    }

    override fun onTitleClick() {}
    override fun onSearchClose() {}

    override fun onLeftButtonClick(action: AMSTitleBar.LeftButton) {
        // BACK goes to the back dispatcher only when fromBottom is true; every other case goes to
        // HomeActivity. The !! throws if the fragment is detached.
        return if(fromBottom && action == AMSTitleBar.LeftButton.BACK) activity?.onBackPressedDispatcher!!.onBackPressed()
        else (requireActivity() as HomeActivity).handleTitleBarAction(action, this@MyOrdersFragment)
    }
    override fun onRightButtonClick(action: AMSTitleBar.RightButton) {
        when (action) {
            // Only CART is handled; other right buttons just print a message.
            AMSTitleBar.RightButton.CART -> navigateTo(CartFragment())
            else ->{
                System.out.print("Error-------->MyOrdersFragment")
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as the lifecycle owner, so it handles back only while the
        // fragment is started and is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this,object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        // Inside HomeActivity, fromBottom closes every activity in the task,
                        // otherwise only this fragment is removed. In any other host, the back
                        // stack is popped.
                        if(fromBottom) activity?.finishAffinity()
                        else (requireActivity() as HomeActivity).removeFragment(this@MyOrdersFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    // Any failure, such as requireActivity on a detached fragment, is printed
                    // instead of crashing.
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Returns the hosting activity's Application; it throws if the fragment is not attached.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }
}
