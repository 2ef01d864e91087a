/*
 * Shows the shopping cart screen: the cart lines with quantity changes and removal, the subtotal,
 * an optional tax row, coupon and rewards discount rows, the total, recently viewed products, ads,
 * and a checkout button that opens the address step. Cart lines, settings and store data come from
 * PreferenceCache. The shown price texts are the working state, because updateTax and updateTotal
 * parse the subtotal, discount and tax texts back through PriceFormatter, so each text must be
 * written before the method that reads it runs. Activity-scoped view models deliver discount,
 * rewards-message, cart-update and login events. The fragment's own view model fetches the
 * countries, from which the allowed billing and shipping lists are derived and saved, and the
 * points-and-rewards settings, from which the earned points are shown.
 */
package fragments

import app.network.ServiceLocator
import app.ui.adapters.CartItemHolder
import app.ui.adapters.RecentProductsAdapter
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.u2_2
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.BaseRepository
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.cart.CartProductItem
import com.peldeno.app220990.network.models.countries.CountryDataItem
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.rewards.RewardsData
import com.peldeno.app220990.network.models.settings.SettingsData
import com.peldeno.app220990.network.models.shipping.Coupons
import com.peldeno.app220990.ui.activities.HomeActivity
import com.peldeno.app220990.databinding.FragmentCartBinding
import kotlinx.coroutines.launch
import app.utils.ToastUtils
import app.network.api.ApiService
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.CartRepository
import app.utils.AdLoader
import app.utils.PriceFormatter
import app.viewmodel.CartViewModel
import app.viewmodel.CartViewModel2
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.ToggleStateViewModel
import app.viewmodel.getCountryData
import app.viewmodel.getPointsAndRewards
import app.clicks2.ClickHandler
import app.ui.AddressFragment
import app.ui.ApplyCouponFragment
import app.ui.LoginFragment
import app.ui.MenuActionClickListener
import app.ui.ProductClickHandler
import app.ui.WebViewFragment2
import java.util.Locale

/**
 * The fragment is also the title bar's listener, so the title bar's left and right buttons and its
 * search events come back to the overrides below.
 */
class CartFragment : BaseFragment<CartViewModel2, FragmentCartBinding, BaseRepository>(),
    com.appmysite.baselibrary.titlebar.TitleBarListener {

    /**
     * Assigned from PreferenceCache at the start of onViewCreated. Everything after that reads it,
     * including updateTotal, which uses its currency symbol when the total would go below zero.
     */
    lateinit var defaultData: DefaultData
    /**
     * The settings list may be null. The country observer then saves all countries but derives no
     * billing or shipping list. The web-view branch in onViewCreated uses it with !!, so there it
     * must be present.
     */
    private var settings: SettingsData? = null
    /**
     * Shared with the activity. The sign-in button sets its toggleState to false before opening
     * LoginFragment, and any loginState emission hides the sign-in button.
     */
    private val loginViewModel: ToggleStateViewModel by activityViewModels()
    /**
     * The JvmName is needed because the property's default getter would have the same JVM
     * signature as the explicit getDiscountViewModel() function below.
     */
    @get:JvmName("discountViewModelProperty")
    private val discountViewModel: CartViewModel by activityViewModels()
    /**
     * Replaced with a fresh list from PreferenceCache on every setupCartList call. The current
     * adapter holds that same instance, and subtotal, tax and rewards loops all iterate it.
     */
    var cartItems : ArrayList<CartProductItem> = arrayListOf()
    /**
     * Rebuilt by every setupCartList call, so each rebuild attaches a new adapter and a new
     * quantity/remove callback to the RecyclerView.
     */
    lateinit var cartAdapter: CartItemHolder
    /**
     * Set to true only when the ship-to setting is "disabled". It is then copied to
     * PreferenceCache.instance and, at checkout, into loadingLive.
     */
    private var shippingDisabled = false
    /** The cart shows prices without tax and the tax as its own row. */
    private var taxExcluded = false
    /**
     * Shared with the activity. Its addedToCart and cartUpdated flags are observed in
     * onViewCreated.
     */
    private val recentProductsViewModel: ProductDetailViewModel by activityViewModels()
    /**
     * The rewards observer adds each cart line's points to this running sum and writes the sum
     * into the reward points text.
     */
    private var earnedPoints = 0

    /**
     * Explicit accessor for the activity-scoped cart model. Every discount observer and the
     * checkout step go through it.
     */
    fun getDiscountViewModel(): CartViewModel = discountViewModel

    /**
     * BaseFragment builds the view model's repository from this. The ApiService comes from
     * ServiceLocator over the base class's remoteDataSource.
     */
    override fun createRepository(): BaseRepository {
        val service = ServiceLocator.create(remoteDataSource) as ApiService
        return CartRepository(service)
    }

    /**
     * Tells BaseFragment which view model class to create. The countries and rewards fetches run
     * on that viewModel.
     */
    override fun getViewModelClass(): Class<CartViewModel2> = CartViewModel2::class.java

    /**
     * Part of TitleBarListener. The cart title, search text and search close need no action here.
     */
    override fun onTitleClick() {}

    override fun onSearchTextChanged(text: String) {}

    /**
     * The left button (menu or none, set from the "fromBottom" argument) is handled by
     * HomeActivity, which gets this fragment as well.
     */
    override fun onLeftButtonClick(b: AMSTitleBar.LeftButton) { (requireActivity() as HomeActivity).handleTitleBarAction(b, this) }

    /**
     * The sign-in button first sets the shared toggle state to false and then opens the login
     * screen.
     */
    override fun onRightButtonClick(c: AMSTitleBar.RightButton) {
        loginViewModel.toggleState.value = false
        navigateTo(LoginFragment())
    }

    override fun onSearchClose() {}

    /**
     * The order of the steps matters. Settings must be loaded first. The cart list must be built
     * before the tax, because updateTax parses the subtotal text. Observers are attached after
     * their fetches start, and the later updateTotal call needs the subtotal text already written.
     */
    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each of these calls rereads the cached default data. The Triple is read by position:
        // first the guest checkout flag, second the checkout sign-up flag, third whether the
        // sign-in button stays hidden.
        val isGuestCheckoutEnable = getCheckoutFlags().first
        val isCheckoutSignUp = getCheckoutFlags().second
        val hideSignInButton = getCheckoutFlags().third
        // The static PreferenceCache helpers are always called after making sure the shared
        // instance exists. This check is repeated before every cache access in the class.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // Must be assigned before the ad, rewards, countries and plugin checks below, all of which
        // dereference it.
        defaultData = PreferenceCache.getDefaultData(requireContext())
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        settings = PreferenceCache.getSettingsData(requireContext())

        binding.amsTitleBar.setTitleBarListener( this)
        // The heading is a fixed English string, not a resource.
        binding.amsTitleBar.setTitleBarHeading("Cart")


        //*Mark:- Banner Ad
        if (!defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty()
            && defaultData.theme?.app_monetization?.implementation_version != "1"
        ) {
            // This ad path runs only when the monetization version is set and is not "1". The
            // other case loads a single cart-page ad further down, so at most one of the two ad
            // paths runs.
            AdLoader(requireActivity()).loadAds(
                defaultData,
                "cart",
                binding.llAdTop,
                binding.llAdBottom
            )
        }
        // All discount and tax rows start hidden. The observers and updateTax reveal them, while
        // updateTotal decides from their texts, not from their visibility.
        binding.tvRewardsHeading.visibility = View.GONE
        binding.ivRewardsCancel.visibility = View.GONE
        binding.tvRewardsAmount.visibility = View.GONE
        binding.tvCouponDiscountAmount.visibility = View.GONE
        binding.ivCouponDiscount.visibility = View.GONE
        binding.tvCouponHeading.visibility = View.GONE
        binding.tvCartTaxHead.visibility = View.GONE
        binding.tvCartTaxAmount.visibility = View.GONE
        val rewardsViewModel = viewModel
        // The !! throws if the store data has no points-and-rewards settings URL. The rest of
        // onViewCreated would then not run.
        val prSettingsUrl = defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!
        // The fetch runs in viewModelScope, not the view lifecycle. Its result arrives through
        // rewardsData, which is observed further down. LiveData hands the latest value to an
        // observer that attaches later, so launching first loses nothing.
        rewardsViewModel.viewModelScope.launch {
            rewardsViewModel.getPointsAndRewards(prSettingsUrl)
        }

        // When the web-view interface flag is 1, the "ams_wc_cart_url" setting is opened in
        // WebViewFragment2. Indexing [0] throws if that setting is absent. The rest of this method
        // still runs after navigateTo.
        if (defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1) {
            val url = settings!!.filter { it.id == "ams_wc_cart_url" }[0].value.toString()
            val fragment = WebViewFragment2()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            navigateTo(fragment)

        }
        // The "fromBottom" argument picks the left button: a menu when HomeActivity has one,
        // otherwise none. Errors in that check are only printed.
        val args = arguments

        if (args != null) {
            try {
                if (args.containsKey("fromBottom") && args.getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).hasMenu()) {
                        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The sign-in button appears only when getCheckoutFlags leaves it visible. That is the
        // case only for a user who is not logged in, with the login module enabled and the
        // checkout login reminder on.
        if (!hideSignInButton) {
            binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.SIGN_IN)
        }

        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // Reads the same settings list as the settings field. It is used for the coupon and tax
        // switches, for the checkout argument and for the reviews and stock settings.
        val dData = PreferenceCache.getSettingsData(requireContext())
        // The list is shown first: the tax below reads the subtotal it shows, and its quantity
        // changes act on the same cartItems.
        cartItems = PreferenceCache.getCartProducts(requireContext())
        // Fills cartItems and the list, then writes the subtotal, the tax (once taxExcluded is
        // set) and the total.
        setupCartList()
        if (dData != null) {
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }

            // Indexing [0] throws if the "woocommerce_enable_coupons" setting is missing. Any
            // value other than "yes" hides the coupon card.
            val enableCoupons  = dData.filter { it.id == "woocommerce_enable_coupons" }
            if (enableCoupons[0].value != "yes") {
                binding.cvApplyCoupon.visibility = View.GONE
            }
            
            // With "incl" the tax row stays hidden and taxExcluded stays false. Any other value
            // shows the row and works out the tax right away from the subtotal that setupCartList
            // just wrote.
            val tax = dData.filter { it.id == "woocommerce_tax_display_cart" }
            if (tax[0].value == "incl") {
                binding.tvCartTaxHead.visibility = View.GONE
                binding.tvCartTaxAmount.visibility = View.GONE
            } else {
                binding.tvCartTaxHead.visibility = View.VISIBLE
                binding.tvCartTaxAmount.visibility = View.VISIBLE
                taxExcluded = true
                updateTax()
            }

        }
        // The coupon screen gets the parsed subtotal as a Double under "total_price". It is read
        // from the shown text, so it is the last subtotal written.
        binding.cvApplyCoupon.setOnClickListener {
            val fragment = ApplyCouponFragment()
            val bundle = Bundle()
            bundle.putDouble("total_price", PriceFormatter.parsePrice(requireContext(), binding.tvSubtotalAmount.text.toString()).toDouble())
            fragment.arguments = bundle
            navigateTo(fragment)
        }

        // "SHOP NOW" goes back through the activity's back dispatcher rather than opening a fixed
        // screen.
        binding.btnShopNow.apply {
            setButtonText("SHOP NOW")
            setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }

        // The checkout flags used here are the ones worked out when the view was created, and
        // dData is passed along as the settings argument.
        binding.btnCheckout.apply {
            setButtonText(resources.getString(R.string.checkout))
            setOnClickListener {
                onCheckoutClicked(isCheckoutSignUp, isGuestCheckoutEnable, dData)
            }
        }

        val countriesViewModel = viewModel
        val countriesUrl = defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!
        // Like the rewards fetch, this runs in viewModelScope. Its result arrives through
        // countryData, observed just below.
        countriesViewModel.viewModelScope.launch {
            countriesViewModel.getCountryData(countriesUrl)
        }

        // On success the full country list is saved, and then the billing and shipping lists are
        // derived from the allowed-countries and ship-to settings and saved. Results that are not
        // Success are ignored.
        viewModel.countryData.observe(viewLifecycleOwner, Observer { result ->
            if (result is NetworkResult.Success) {

                if (PreferenceCache.instance == null) {
                    PreferenceCache.instance = PreferenceCache()
                }
                PreferenceCache.saveAllCountries(
                    requireContext(),
                    result.value as List<CountryDataItem>
                )
                if (settings != null) {
                    var billingCountries: ArrayList<CountryDataItem> = arrayListOf()

                    if (PreferenceCache.instance == null) {
                        PreferenceCache.instance = PreferenceCache()
                    }
                    // The "all" case and the default shipping list use this very instance. The
                    // removals in "all_except" therefore change the list that both billing and
                    // shipping start from.
                    val countriesForAllowedCountriesSetting =
                        PreferenceCache.getAllCountries(requireContext()) as ArrayList<CountryDataItem>

                    val allowedCountriesSetting = settings!!.filter {

                        it.id == "woocommerce_allowed_countries"

                    }

                    if (allowedCountriesSetting.isNotEmpty()) {

                        // Only "all", "all_except" and "specific" assign a list. Any other value
                        // leaves billingCountries as the empty list created above, and that empty
                        // list is what gets saved.
                        when (allowedCountriesSetting.first().value.toString()) {

                            "all" -> {
                                billingCountries = countriesForAllowedCountriesSetting
                            }

                            "all_except" -> {

                                // The except setting may hold several codes as an ArrayList or a
                                // single code as a String. With ["US", "CA"] both countries are
                                // removed. If the except setting is missing, billingCountries
                                // stays empty.
                                var allExceptCountryString = ""

                                var allExceptCountryArray: ArrayList<String?> = arrayListOf()

                                val allExceptSetting = settings!!.filter {

                                    it.id == "woocommerce_all_except_countries"

                                }

                                if (allExceptSetting.isNotEmpty()) {

                                    when (val value = allExceptSetting.first().value) {

                                        is String -> {

                                            allExceptCountryString = value.toString()

                                        }

                                        is ArrayList<*> -> {

                                            allExceptCountryArray = value as ArrayList<String?>

                                        }

                                    }

                                    // A non-empty array wins. Otherwise only countries matching
                                    // the single string code are removed.
                                    if (allExceptCountryArray.isNotEmpty()) {

                                        allExceptCountryArray.forEach { string ->

                                            countriesForAllowedCountriesSetting.removeAll { it.code == string }

                                        }

                                    } else {

                                        countriesForAllowedCountriesSetting.removeAll { it.code == allExceptCountryString }
                                    }

                                    billingCountries = countriesForAllowedCountriesSetting

                                }

                            }

                            "specific" -> {

                                // Same String-or-ArrayList reading as above. A list of codes keeps
                                // the countries whose code appears in it, and a single string
                                // keeps only the country with that code.
                                var specificCountryString = ""

                                var specificCountryArray: ArrayList<String?> = arrayListOf()

                                val specificSetting = settings!!.filter {

                                    it.id == "woocommerce_specific_allowed_countries"

                                }

                                if (specificSetting.isNotEmpty()) {

                                    when (val value = specificSetting.first().value) {

                                        is String -> {

                                            specificCountryString = value.toString()

                                        }

                                        is ArrayList<*> -> {

                                            specificCountryArray = value as ArrayList<String?>

                                        }

                                    }

                                }

                                if (specificCountryArray.isNotEmpty()) {

                                    billingCountries =
                                        countriesForAllowedCountriesSetting.filter {
                                            specificCountryArray.contains(it.code)
                                        } as ArrayList<CountryDataItem>

                                } else {

                                    billingCountries =
                                        countriesForAllowedCountriesSetting.filter {
                                            it.code == specificCountryString
                                        } as ArrayList<CountryDataItem>

                                }

                            }

                        }

                    } else {

                        // Without an allowed-countries setting, every saved country can be billed.
                        billingCountries = countriesForAllowedCountriesSetting

                    }

                    if (PreferenceCache.instance == null) {
                        PreferenceCache.instance = PreferenceCache()
                    }
                    // Billing is saved before shipping is derived, because several ship-to cases
                    // reuse billingCountries.
                    PreferenceCache.saveBillingCountries(
                        requireContext(),
                        billingCountries
                    )

                    // Shipping starts as the full list, the same instance as in the "all" billing
                    // case, which only "all" keeps unchanged.
                    var countryForShip = countriesForAllowedCountriesSetting

                    val supportShipValueSetting = settings!!.filter {

                        it.id == "woocommerce_ship_to_countries"

                    }

                    if (supportShipValueSetting.isNotEmpty()) {

                        // The value is compared as a plain object. An empty value and any unknown
                        // value fall back to the billing list, "all" keeps the full list, and
                        // "disabled" empties the list and sets the flag.
                        when (supportShipValueSetting.first().value) {
                            "" -> countryForShip = billingCountries

                            "all" -> {
                                // every known country stays in the shipping list
                            }

                            "disabled" -> {

                                shippingDisabled = true
                                countryForShip = arrayListOf()

                            }

                            "specific" -> {

                                // The specific ship-to codes filter the full country list, not the
                                // billing list. With ["DE"] only Germany remains, even when
                                // billing allows more countries.
                                var specificShipCountryString = ""

                                var specificShipCountryArray: ArrayList<String?> = arrayListOf()

                                val specificShipSetting = settings!!.filter {

                                    it.id == "woocommerce_specific_ship_to_countries"

                                }

                                if (specificShipSetting.isNotEmpty()) {

                                    when (val value = specificShipSetting.first().value) {

                                        is String -> {

                                            specificShipCountryString = value.toString()

                                        }

                                        is ArrayList<*> -> {

                                            specificShipCountryArray =
                                                value as ArrayList<String?>

                                        }

                                    }

                                }

                                if (specificShipCountryArray.isNotEmpty()) {

                                    countryForShip =
                                        countriesForAllowedCountriesSetting.filter {
                                            specificShipCountryArray.contains(it.code)
                                        } as ArrayList<CountryDataItem>

                                } else {

                                    countryForShip =
                                        countriesForAllowedCountriesSetting.filter {
                                            it.code == specificShipCountryString
                                        } as ArrayList<CountryDataItem>

                                }

                            }

                            else -> countryForShip = billingCountries

                        }

                    } else {

                        // Without a ship-to setting, shipping uses the billing list.
                        countryForShip = billingCountries

                    }

                    if (PreferenceCache.instance == null) {
                        PreferenceCache.instance = PreferenceCache()
                    }
                    // The flag is copied onto the shared cache instance, where other screens can
                    // read it without this fragment.
                    PreferenceCache.instance!!.shippingDisabled = shippingDisabled
                    if (PreferenceCache.instance == null) {
                        PreferenceCache.instance = PreferenceCache()
                    }
                    PreferenceCache.saveShippingCountries(
                        requireContext(),
                        countryForShip
                    )

                }

            }

        })


        getDiscountViewModel().discountAmount.observe(viewLifecycleOwner, Observer {

            // A zero or negative discount hides the row and clears its text, and the total is
            // worked out again without it.
            if (it > 0) {

                binding.tvCouponDiscountAmount.visibility = View.VISIBLE
                binding.ivCouponDiscount.visibility = View.VISIBLE
                binding.tvCouponHeading.visibility = View.VISIBLE

                // The minus sign is only for display. updateTotal reads this text back through
                // PriceFormatter to subtract the coupon amount.
                binding.tvCouponDiscountAmount.text =
                    Html.fromHtml(
                        "-" + storePrice(it),
                        Html.FROM_HTML_MODE_COMPACT
                    )
                updateTotal()
            } else {

                binding.tvCouponDiscountAmount.visibility = View.GONE
                binding.ivCouponDiscount.visibility = View.GONE
                binding.tvCouponHeading.visibility = View.GONE
                binding.tvCouponDiscountAmount.text = ""
                updateTotal()
            }

        })

        getDiscountViewModel().messageLive.observe(viewLifecycleOwner, Observer {

            // The message is read as a number and cut to a whole value: "12.7" becomes 12 and is
            // shown as storePrice(12.0). "0.5" becomes 0 and hides the row. Text that is not a
            // number throws NumberFormatException in toFloat.
            if (it.toFloat().toInt() > 0) {

                binding.tvRewardsAmount.visibility = View.VISIBLE
                binding.ivRewardsCancel.visibility = View.VISIBLE
                binding.tvRewardsHeading.visibility = View.VISIBLE

                binding.tvRewardsAmount.text =
                    Html.fromHtml(
                        "-" + storePrice(it.toFloat().toInt().toFloat()),
                        Html.FROM_HTML_MODE_COMPACT
                    )
                // The total is worked out again from the texts, including this rewards text.
                updateTotal()
            } else {

                binding.tvRewardsAmount.visibility = View.GONE
                binding.ivRewardsCancel.visibility = View.GONE
                binding.tvRewardsHeading.visibility = View.GONE
                binding.tvRewardsAmount.text = ""
                updateTotal()
            }


        })

        // A true value rebuilds the list from the cache, which also writes the subtotal, the tax
        // and the total again. A false value does nothing.
        getDiscountViewModel().updatingLive.observe(viewLifecycleOwner, Observer {

            if (it) {

                setupCartList()

            }

        })

        try {
            // Any loginState value, true or false, removes the sign-in button.
            loginViewModel.loginState.observe(viewLifecycleOwner, Observer {

                binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.NONE)


            })

        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The coupon's cross icon asks the cart model to drop the coupon. The row itself only
        // changes when discountAmount emits again.
        binding.ivCouponDiscount.setOnClickListener {

            getDiscountViewModel().removeCoupon()

        }

        // The rewards cross icon is handled by MenuActionClickListener with this fragment and code
        // 1. Other code here removes rewards by calling performClick on this icon.
        binding.ivRewardsCancel.setOnClickListener(MenuActionClickListener(this, 1))

        val totalList: MutableList<Float> = mutableListOf()

        // This is the same price × quantity sum that setupCartList computes, written again here
        // before the first updateTotal call.
        cartItems.forEach { item ->
                val total =
                    PriceFormatter.parsePrice(requireContext(), item.price) * item.quantity.toFloat()
            totalList.add(total)
        }

        val total = totalList.sum()

        // Subtotal is the sum of price × quantity. For 12.5 × 2 + 3 × 1 = 28, the view shows
        // "28,00 €" in the store's format. A zero total leaves the previous
        // text in place.
        if (total > 0.0f) {
            binding.tvSubtotalAmount.text = Html.fromHtml(
                storePrice(total),
                Html.FROM_HTML_MODE_COMPACT
            )
        }

        // Runs once the subtotal text exists. The discount and tax texts may still be empty, and
        // empty texts count as zero.
        updateTotal()

        // An empty cart swaps the scroll content for the empty-cart layout. setupCartList has
        // already done the same.
        if (cartItems.isEmpty()) {

            binding.nestedScrollView.visibility = View.GONE
            binding.rlEmptyCart.visibility = View.VISIBLE

        }


        var isEnableRewardsPlugin = false


        // The redeem card is shown only when the store data lists the points-and-rewards plugin
        // among its active plugins.
        defaultData.active_plugins.forEach { plugin ->
            if (plugin.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php") {
                isEnableRewardsPlugin = true
            }
        }

        if (isEnableRewardsPlugin) {
            binding.cvRedeemRewards.visibility = View.VISIBLE
        } else {
            binding.cvRedeemRewards.visibility = View.GONE
        }

        // The redeem card's click goes to ClickHandler with code 7 and this fragment.
        binding.cvRedeemRewards.setOnClickListener(ClickHandler(7, this))


        // On success each cart line's points are worked out from its price and the store's earn
        // ratio and added to earnedPoints. On any other result the points text is hidden.
        viewModel.rewardsData.observe(viewLifecycleOwner, Observer { result ->

            if (result is NetworkResult.Success) {


                for (i in 0 until cartItems.size) {
                    // The !! throws if a cart line has no original product.
                    val metaDataValue = cartItems[i].originalProduct!!

                    val data = result.value as RewardsData
                    val salePrice: String? = metaDataValue.sale_price
                    val regularPrice: String? = metaDataValue.regular_price
                    val price: String? = metaDataValue.price

                    val calculatedPrice: Double
                    // The price is chosen like this. For a product on sale, the sale price is
                    // used, "0.0" giving 0. Without a sale price the regular price is used, and
                    // without that the plain price. For a product not on sale, the plain price is
                    // used, and an empty value or "0.0" gives 0. Text that does not parse gives
                    // 0.0, so on sale with sale "8.5" gives 8.5, and on sale with only regular
                    // "10" gives 10.0.
                    if (metaDataValue.on_sale) {
                        if (!salePrice.isNullOrEmpty()) {
                            calculatedPrice =
                                if (!salePrice.equals("0.0")) {
                                    try {
                                        salePrice.toDouble()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        0.0
                                    }
                                } else 0.0
                        } else if (!regularPrice.isNullOrEmpty()) {
                            calculatedPrice = try {
                                regularPrice.toDouble()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                0.0
                            }
                        } else if (!price.isNullOrEmpty()) {
                            calculatedPrice = try {
                                price.toDouble()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                0.0
                            }
                        } else {
                            print("Logic is wrong")
                            calculatedPrice = 0.0
                        }
                    } else {
                        calculatedPrice =
                            if (!price.isNullOrEmpty() && !price.equals("0.0")) {
                                try {
                                    price.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0.0
                                }
                            } else 0.0
                    }
                    // The earn ratio is split at ":". The !! throws if the ratio is missing, and
                    // ratio[1] throws if there is no colon.
                    val wcPointsRewardsEarnPointsRatio: String =
                        data.wc_points_rewards_earn_points_ratio!!
                    val wc_points_rewards_earn_points_rounding =
                        data.wc_points_rewards_earn_points_rounding
                    val ratio = wcPointsRewardsEarnPointsRatio.split(":")
                    // Both sides of the ratio go through k2_2.A. When they come back equal the
                    // price is passed on as it is. Otherwise it is divided by points / Amount
                    // before k2_2.u0, and the Int result of k2_2.u0 becomes the line's points.
                    val Amount = k2_2.A(ratio[0], "%.2f")
                    val points = k2_2.A(ratio[1], "%.2f")
                    var pointsForOneAmount = 0
                    if (Amount == points) {
                        pointsForOneAmount = k2_2.u0(calculatedPrice, wc_points_rewards_earn_points_rounding)
                    } else {
                        val ratio = points / Amount
                        pointsForOneAmount = k2_2.u0(
                            calculatedPrice / ratio,
                            wc_points_rewards_earn_points_rounding
                        )
                    }

                    val savedValue: String = data.wc_points_rewards_single_product_message
                    // A "_wc_points_earned" meta entry replaces the computed points. An Int is
                    // used as it is, and a String goes through toInt, which throws on text that is
                    // not a whole number.
                    if (!metaDataValue.meta_data.isNullOrEmpty()) {
                        val filterKey = metaDataValue.meta_data.filter { it.key == "_wc_points_earned" }
                        if (filterKey.isNotEmpty()) {
                            val metaData = filterKey.first()
                            if (metaData.value is Int) {
                                pointsForOneAmount = metaData.value as Int
                            } else if (metaData.value is String) {
                                pointsForOneAmount = (metaData.value as String).toInt()
                            }
                        }
                    }
                    var isSavedValueEmpty = false

                    if (savedValue.isEmpty()) {
                        isSavedValueEmpty = true
                    }

                    // points are only earned when the store has a single product message set
                    if (isSavedValueEmpty) {
                        earnedPoints = earnedPoints + 0
                    } else {
                        earnedPoints = earnedPoints + pointsForOneAmount
                    }


                    // The text is rewritten on each pass of the loop, so after the loop it shows
                    // the sum over all lines. The wording and colours are fixed in the markup.
                    binding.tvRewardPoints.text = Html.fromHtml(
                        "<font color = '#a1a1a1'>" + "Complete your order and earn" + "</font> <font color = '#333333'>" + earnedPoints + " Points" + "</font> <font color = '#a1a1a1'> for a discount on a future purchase." + "</font>",
                        Html.FROM_HTML_MODE_COMPACT
                    )
                }

            } else {

                // Error and other non-success results hide the points text and log through
                // DebugLog.
                binding.tvRewardPoints.visibility = View.GONE
                app.utils.DebugLog.log(CartFragment::class.java.name, "Error in rewards API")

            }

        })


        // This path is taken when the monetization version is empty or "1", the opposite of the
        // loadAds path above. It needs cart_page_toggle equal to 1 and uses only the first
        // configured cart-page ad.
        if (defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty()
            || defaultData.theme?.app_monetization?.implementation_version == "1"
        ) {
            val android = defaultData.theme?.app_monetization?.android
            if (android != null && android.cart_page_toggle?.toInt() == 1) {
                val cartPageAds = android.cart_page_ads
                if (!cartPageAds.isNullOrEmpty()) {
                    val cartPageAd = cartPageAds.first()
                    AdLoader(requireActivity()).loadCartPageAd(
                        cartPageAd.ad_unit_id,
                        cartPageAd.ad_position,
                        binding.llAdTop,
                        binding.llAdBottom
                    ) {}
                }
            }
        }

        var isReviewsEnabled = false
        var stockFormatValue = ""
        if (dData != null) {
            for (i in dData.indices) {
                if (dData[i].id == "woocommerce_enable_reviews") {
                    isReviewsEnabled = dData[i].value == "yes"
                }
                if (dData[i].id == "woocommerce_stock_format") {
                    stockFormatValue = dData[i].value.toString()
                }
            }
        }

        recentProductsViewModel.addedToCart.observe(viewLifecycleOwner, object : Observer<Boolean> { override fun onChanged(it: Boolean) {
            if (it) {
            }
        }})

        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // The recently viewed products come from the cache and are shown in a horizontal list.
        // Taps go to ProductClickHandler with this fragment.
        val recentProducts = PreferenceCache.getRecentlyViewedProducts(requireContext())
        val adapter =
            RecentProductsAdapter(
                requireContext(),
                recentProducts,
                ProductClickHandler(this)
            )
        binding.rvRecentProducts.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        binding.rvRecentProducts.adapter = adapter


        // When the cart changes elsewhere and still has lines, any shown rewards or coupon
        // discount is removed by calling performClick on its cross icon, so the old discounts do
        // not carry over to the changed cart.
        recentProductsViewModel.cartUpdated.observe(viewLifecycleOwner, Observer {

            if (it) {
                if (PreferenceCache.instance == null) {
                    PreferenceCache.instance = PreferenceCache()
                }
                val cartProducts = PreferenceCache.getCartProducts(requireContext())
                if (cartProducts.size > 0) {
                    if (binding.ivRewardsCancel.visibility == View.VISIBLE) {
                        binding.ivRewardsCancel.performClick()
                    }
                    if (binding.ivCouponDiscount.visibility == View.VISIBLE) {
                        binding.ivCouponDiscount.performClick()
                    }
                }
            }

        })

    }


    /**
     * Reloads cartItems from the cache and attaches a new adapter. Its callback gets a remove
     * flag, a position and a quantity. The method then shows either the empty-cart layout or the
     * subtotal, followed by the tax (when taxExcluded is set) and the total, in that order.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setupCartList() {

        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        cartItems = PreferenceCache.getCartProducts(requireContext())

        cartAdapter = CartItemHolder(
            requireContext(),
            cartItems
        ) { _, shouldRemove, i, quantity ->
            if (shouldRemove) {


                // The dialog cannot be dismissed by tapping outside it. Only "Yes" removes the
                // line, with the position passed by the adapter.
                val dialog = AlertDialog.Builder(requireContext())
                    .setMessage("Are you sure you want to remove this item from your cart?")
                    .setTitle("Alert !")
                    .setCancelable(false)
                    .setPositiveButton(
                        "Yes"
                    ) { _, _ ->
                        removeCartItem(i)
                    }
                    .setNegativeButton("No") { _, _ -> }
                    .create()
                dialog.show()
            } else {


                // Both discounts are read from their texts before anything is worked out again. An
                // empty text is passed to parsePrice here, unlike in updateTotal.
                val cartCouponDiscount = PriceFormatter.parsePrice(requireContext(), binding.tvCouponDiscountAmount.text.toString())
                val cartRewardsDiscount = PriceFormatter.parsePrice(requireContext(), binding.tvRewardsAmount.text.toString())


                // A quantity of zero or less changes nothing here. Both branches compute the same
                // price × quantity subtotal over cartItems, and a zero sum keeps the old subtotal
                // text.
                if (quantity > 0) {
                    if (cartItems[i].points > 0) {

                        val totalList: MutableList<Float> = mutableListOf()
                        cartItems.forEach { it ->
                            val total =
                                PriceFormatter.parsePrice(requireContext(), it.price) * it.quantity.toFloat()
                            totalList.add(total)
                        }
                        val total = totalList.sum()
                        if (total > 0.0f) {
                            binding.tvSubtotalAmount.text = Html.fromHtml(
                                storePrice(total),
                                Html.FROM_HTML_MODE_COMPACT
                            )

                        }
                    } else {

                        val totalList: MutableList<Float> = mutableListOf()
                        cartItems.forEach { it ->
                            val total =
                                PriceFormatter.parsePrice(requireContext(), it.price) * it.quantity.toFloat()
                            totalList.add(total)
                        }
                        val total = totalList.sum()
                        if (total > 0.0f) {
                            binding.tvSubtotalAmount.text = Html.fromHtml(
                                storePrice(total),
                                Html.FROM_HTML_MODE_COMPACT
                            )

                        }
                    }

                    // A quantity change drops any applied discount. A toast names what was
                    // applied, judged from the cross icons' visibility, and then both cross icons
                    // are clicked.
                    if(cartCouponDiscount > 0.0f || cartRewardsDiscount > 0.0f) {

                        if(binding.ivRewardsCancel.visibility == View.VISIBLE && binding.ivCouponDiscount.visibility == View.VISIBLE) {

                            ToastUtils.makeToast(requireContext(),resources.getString(R.string.applied_coupon_rewards_remove)).show()

                        } else if(binding.ivRewardsCancel.visibility == View.VISIBLE) {

                            ToastUtils.makeToast(requireContext(),resources.getString(R.string.applied_rewards_remove)).show()

                        } else if(binding.ivCouponDiscount.visibility == View.VISIBLE) {

                            ToastUtils.makeToast(requireContext(),resources.getString(R.string.applied_coupon_remove)).show()

                        } else {

                            ToastUtils.makeToast(requireContext(),resources.getString(R.string.applied_coupon_rewards_remove)).show()

                        }

                        binding.ivCouponDiscount.performClick()
                        binding.ivRewardsCancel.performClick()


                    }

                    // The tax is updated before the total, because updateTotal adds the tax text.
                    if (taxExcluded) updateTax()
                    updateTotal()

                }


            }
        }


        // The same layout manager settings are applied again on every rebuild, along with the new
        // adapter.
        binding.rvCartProducts.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvCartProducts.isNestedScrollingEnabled = true
        binding.rvCartProducts.visibility = View.VISIBLE
        binding.rvCartProducts.adapter = cartAdapter

        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // Used only to decide whether the recent products heading shows on the empty-cart screen.
        val rcProducts = PreferenceCache.getRecentlyViewedProducts(requireContext())

        if (cartItems.isEmpty()) {

            binding.nestedScrollView.visibility = View.GONE
            binding.rlEmptyCart.visibility = View.VISIBLE

            if (rcProducts.isEmpty()) {

                binding.tvRecentProducts.visibility = View.GONE

            } else {

                binding.tvRecentProducts.visibility = View.VISIBLE

            }


        } else {

            binding.nestedScrollView.visibility = View.VISIBLE
            binding.rlEmptyCart.visibility = View.GONE

            val totalList: MutableList<Float> = mutableListOf()

            cartItems.forEach { item ->
                val total =
                    PriceFormatter.parsePrice(requireContext(), item.price) * item.quantity.toFloat()
                totalList.add(total)
            }

            val total = totalList.sum()

            // As in onViewCreated, a zero sum leaves the earlier subtotal text in place. The tax
            // and the total are then based on that older text.
            if (total > 0.0f) {
                binding.tvSubtotalAmount.text = Html.fromHtml(
                    storePrice(total),
                    Html.FROM_HTML_MODE_COMPACT
                )

            }
            if (taxExcluded) updateTax()
            updateTotal()

        }
    }

    /**
     * Removes the line from the in-memory list and from the cache at the same position, so both
     * must list the lines in the same order. setupCartList then reloads from the cache.
     * recalculateSubtotal rewrites the subtotal and drops the discounts, and the badge shows the
     * new count.
     */
    private fun removeCartItem(position: Int) {
        cartItems.removeAt(position)
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        PreferenceCache.removeCartProduct(position, requireContext())
        setupCartList()
        recalculateSubtotal()

        updateCartBadge()

    }

    /**
     * Reads each price as PriceFormatter.parsePrice does. "1.250,50 €" becomes 1250.5, and with quantity
     * 2 the subtotal is 2501.0 after the "%.2f" round trip.
     */
    fun recalculateSubtotal() {

        val totalList: MutableList<Float> = mutableListOf()

        cartItems.forEach { item ->
                val price = PriceFormatter.parsePrice(requireContext(), item.price)
                val itemSubTotal = item.quantity.toFloat() * price
            totalList.add(itemSubTotal)
        }

        // Locale.ENGLISH gives a dot as the decimal mark, so toFloat can parse the text again. For
        // example, 33.333 becomes "33.33" and then 33.33.
        val numberWithTwoDigits =
            "%.2f".format(Locale.ENGLISH, totalList.sum()).toFloat()

        binding.tvSubtotalAmount.text = Html.fromHtml(storePrice(numberWithTwoDigits),Html.FROM_HTML_MODE_COMPACT)

        // Calling performClick on both cross icons removes any coupon and rewards discount after a
        // line is removed, whether or not those icons are shown.
        binding.ivCouponDiscount.performClick()
        binding.ivRewardsCancel.performClick()

    }

    /**
     * Inflates fragment_cart and looks up each view id through u2_2.z. A null result ends in
     * missingView. The root is cast to RelativeLayout, and the order of the arguments must match
     * the FragmentCartBinding constructor.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCartBinding {
        val view = inflater.inflate(R.layout.fragment_cart, container, false)
        val ams_title_bar = u2_2.z<AMSTitleBar>(view, R.id.ams_title_bar) ?: missingView(view, R.id.ams_title_bar)
        val apply_coupon = u2_2.z<Group>(view, R.id.apply_coupon) ?: missingView(view, R.id.apply_coupon)
        val btn_checkout = u2_2.z<AMSButtonView>(view, R.id.btn_checkout) ?: missingView(view, R.id.btn_checkout)
        val btn_shop_now = u2_2.z<AMSButtonView>(view, R.id.btn_shop_now) ?: missingView(view, R.id.btn_shop_now)
        val cv_apply_coupon = u2_2.z<CardView>(view, R.id.cv_apply_coupon) ?: missingView(view, R.id.cv_apply_coupon)
        val cv_price_details = u2_2.z<CardView>(view, R.id.cv_price_details) ?: missingView(view, R.id.cv_price_details)
        val cv_redeem_rewards = u2_2.z<CardView>(view, R.id.cv_redeem_rewards) ?: missingView(view, R.id.cv_redeem_rewards)
        val group_cart_tax = u2_2.z<Group>(view, R.id.group_cart_tax) ?: missingView(view, R.id.group_cart_tax)
        val group_subtotal = u2_2.z<Group>(view, R.id.group_subtotal) ?: missingView(view, R.id.group_subtotal)
        val iv_apply_coupon = u2_2.z<ImageView>(view, R.id.iv_apply_coupon) ?: missingView(view, R.id.iv_apply_coupon)
        val iv_coupon_discount = u2_2.z<ImageView>(view, R.id.iv_coupon_discount) ?: missingView(view, R.id.iv_coupon_discount)
        val iv_empty_cart = u2_2.z<ImageView>(view, R.id.iv_empty_cart) ?: missingView(view, R.id.iv_empty_cart)
        val iv_redeem_rewards = u2_2.z<ImageView>(view, R.id.iv_redeem_rewards) ?: missingView(view, R.id.iv_redeem_rewards)
        val iv_rewards_cancel = u2_2.z<ImageView>(view, R.id.iv_rewards_cancel) ?: missingView(view, R.id.iv_rewards_cancel)
        val ll_ad_bottom = u2_2.z<LinearLayout>(view, R.id.ll_ad_bottom) ?: missingView(view, R.id.ll_ad_bottom)
        val ll_ad_top = u2_2.z<LinearLayout>(view, R.id.ll_ad_top) ?: missingView(view, R.id.ll_ad_top)
        val nested_scroll_view = u2_2.z<NestedScrollView>(view, R.id.nested_scroll_view) ?: missingView(view, R.id.nested_scroll_view)
        val price_separator = u2_2.z<View>(view, R.id.price_separator) ?: missingView(view, R.id.price_separator)
        val rl_empty_cart = u2_2.z<RelativeLayout>(view, R.id.rl_empty_cart) ?: missingView(view, R.id.rl_empty_cart)
        val rv_cart_products = u2_2.z<RecyclerView>(view, R.id.rv_cart_products) ?: missingView(view, R.id.rv_cart_products)
        val rv_recent_products = u2_2.z<RecyclerView>(view, R.id.rv_recent_products) ?: missingView(view, R.id.rv_recent_products)
        val tv_cart_tax_amount = u2_2.z<TextView>(view, R.id.tv_cart_tax_amount) ?: missingView(view, R.id.tv_cart_tax_amount)
        val tv_cart_tax_head = u2_2.z<TextView>(view, R.id.tv_cart_tax_head) ?: missingView(view, R.id.tv_cart_tax_head)
        val tv_coupon_discount_amount = u2_2.z<TextView>(view, R.id.tv_coupon_discount_amount) ?: missingView(view, R.id.tv_coupon_discount_amount)
        val tv_coupon_heading = u2_2.z<TextView>(view, R.id.tv_coupon_heading) ?: missingView(view, R.id.tv_coupon_heading)
        val tv_empty_cart = u2_2.z<TextView>(view, R.id.tv_empty_cart) ?: missingView(view, R.id.tv_empty_cart)
        val tv_recent_products = u2_2.z<TextView>(view, R.id.tv_recent_products) ?: missingView(view, R.id.tv_recent_products)
        val tv_reward_points = u2_2.z<TextView>(view, R.id.tv_reward_points) ?: missingView(view, R.id.tv_reward_points)
        val tv_rewards_amount = u2_2.z<TextView>(view, R.id.tv_rewards_amount) ?: missingView(view, R.id.tv_rewards_amount)
        val tv_rewards_heading = u2_2.z<TextView>(view, R.id.tv_rewards_heading) ?: missingView(view, R.id.tv_rewards_heading)
        val tv_subtotal_amount = u2_2.z<TextView>(view, R.id.tv_subtotal_amount) ?: missingView(view, R.id.tv_subtotal_amount)
        val tv_subtotal_heading = u2_2.z<TextView>(view, R.id.tv_subtotal_heading) ?: missingView(view, R.id.tv_subtotal_heading)
        val tv_total_amount = u2_2.z<TextView>(view, R.id.tv_total_amount) ?: missingView(view, R.id.tv_total_amount)
        val tv_total_heading = u2_2.z<TextView>(view, R.id.tv_total_heading) ?: missingView(view, R.id.tv_total_heading)

        return FragmentCartBinding(
            view as RelativeLayout,
            ams_title_bar,
            btn_checkout,
            btn_shop_now,
            cv_apply_coupon,
            cv_redeem_rewards,
            iv_coupon_discount,
            iv_rewards_cancel,
            ll_ad_bottom,
            ll_ad_top,
            nested_scroll_view,
            rl_empty_cart,
            rv_cart_products,
            rv_recent_products,
            tv_cart_tax_amount,
            tv_cart_tax_head,
            tv_coupon_discount_amount,
            tv_coupon_heading,
            tv_recent_products,
            tv_reward_points,
            tv_rewards_amount,
            tv_rewards_heading,
            tv_subtotal_amount,
            tv_total_amount
        )
    }

    /**
     * Returns Nothing, so it can stand on the right of the elvis operator. The exception names the
     * missing view's resource. getResourceName itself throws if the id is not a resource.
     */
    private fun missingView(v: View, id: Int): Nothing {
        val resourceName = v.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * BaseFragment gets the Application from the hosting activity through this. It requires the
     * fragment to be attached.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }

    /**
     * Counts the lines from the cache, not from cartItems. Zero hides the title bar count. Any
     * other count is shown and passed to HomeActivity, and the cast there throws if the host is
     * not HomeActivity.
     */
    fun updateCartBadge() {

        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val cartItems = PreferenceCache.getCartProducts(requireContext())

        if (cartItems.size == 0) {
            binding.amsTitleBar.setCartCount(
                View.GONE,
                cartItems.size.toString()
            )
        } else {

            binding.amsTitleBar.setCartCount(
                View.VISIBLE,
                cartItems.size.toString()
            )

            (activity as HomeActivity).updateCartCount(cartItems.size.toString())
        }

    }

    /**
     * The tax row of a cart that shows prices without tax (woocommerce_tax_display_cart other than
     * "incl"), worked out again whenever the lines change.
     */
    private fun updateTax() {
        // Sums ams_price_to_display × quantity over the lines. The !! throws if a line has no
        // value or no display price. For example, 10.0 × 2 plus 5.5 × 1 gives 25.5.
        val totalIncTaxList: MutableList<Float> = mutableListOf()

        cartItems.forEach { item ->
            val totalIncTax =
                item.value?.ams_price_to_display?.toFloat()?.times(item.quantity.toFloat())
            totalIncTaxList.add(totalIncTax!!)
        }

        val totalIncTax = totalIncTaxList.sum()

        // Reads the subtotal that setupCartList has shown, in the store's format.
        val subtotal = binding.tvSubtotalAmount.text.toString()

        val value2 = PriceFormatter.parsePrice(requireContext(), subtotal)

        // The tax is the display total minus the shown subtotal. With 25.5 and a subtotal of 21.0
        // it is 4.5.
        val tax = totalIncTax - value2

        // Any zero hides the row and clears its text, so updateTotal adds nothing for the tax. A
        // negative difference is still shown, with the "+" prefix.
        if (tax == 0.0f || totalIncTax == 0.0f || value2 == 0.0f) {
            binding.tvCartTaxHead.visibility = View.GONE
            binding.tvCartTaxAmount.visibility = View.GONE
            binding.tvCartTaxAmount.text = ""
        } else {
            binding.tvCartTaxHead.visibility = View.VISIBLE
            binding.tvCartTaxAmount.visibility = View.VISIBLE
            // Formatting with "%.2f" and then calling toFloat drops trailing zeros. 27.456
            // becomes 27.46, shown in the store's format ("+27,46 €").
            binding.tvCartTaxAmount.text = Html.fromHtml(
                "+" + storePrice(String.format(
                    Locale.ENGLISH, "%.2f",

                    tax
                ).toFloat()), Html.FROM_HTML_MODE_COMPACT
            )
        }
    }

    /** An amount as the store shows prices, e.g. 28.0 gives "28,00 €". */
    private fun storePrice(amount: Float): String = PriceFormatter.formatPrice(requireContext(), amount.toString())

    /**
     * Works out, in order, whether guest checkout is on, whether checkout asks for sign-up and
     * whether the sign-in button stays hidden. The !! calls throw if general_settings or
     * account_settings are missing.
     */
    fun getCheckoutFlags(): Triple<Boolean, Boolean, Boolean> {
        var isGuestCheckoutEnable = false
        val isCheckoutSignUp: Boolean
        val hideSignInButton: Boolean

        if(PreferenceCache.instance == null)
            PreferenceCache.instance = PreferenceCache()
        val settingsGeneral9 = PreferenceCache.getDefaultData(requireContext())
        val disable_login_signup_module: Int =
            settingsGeneral9.theme?.app_settings?.general_settings?.disable_login_signup_module!!

        // The logged-in state comes from the "isLoggedIn" flag in these shared preferences. A
        // missing flag counts as not logged in.
        val isLogged = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn",false)
        val loggedin_reminder = settingsGeneral9.account_settings?.any { item ->
            item.id == "woocommerce_enable_checkout_login_reminder" && item.value == "yes"
        }!!
        val guestcheckoutoption =
            settingsGeneral9.account_settings.any { item ->
                item.id == "woocommerce_enable_guest_checkout" && item.value == "yes"

            }
        // This flag is true when signing up from checkout is set to "no", not "yes".
        val signUpSetting =  settingsGeneral9.account_settings.any { item ->
            item.id == "woocommerce_enable_signup_and_login_from_checkout" && item.value == "no"
        }

        // A logged-in user or a disabled login module gives (false, false, true). With the
        // reminder on, the sign-in button shows, and guest checkout is set only when guest
        // checkout is off and the sign-up setting is not "no". Otherwise, with guest "no" and
        // sign-up "yes", the result is (false, true, true).
        if (isLogged || disable_login_signup_module == 1) {

            isCheckoutSignUp = false
            hideSignInButton = true

        } else if (loggedin_reminder) {

            isCheckoutSignUp = false
            hideSignInButton = false
            if (!guestcheckoutoption && !signUpSetting) {
                isGuestCheckoutEnable = true
            }

        } else {

            isCheckoutSignUp = !guestcheckoutoption && !signUpSetting
            hideSignInButton = true

        }


        return Triple(isGuestCheckoutEnable, isCheckoutSignUp, hideSignInButton)
    }

    /**
     * Hands the address step its checkout flags as strings, the settings as a Serializable, and a
     * marker for coming from the cart, and puts the coupons, the total and the shipping flag into
     * the shared cart model before navigating.
     */
    fun onCheckoutClicked(
        isCheckoutSignUp: Boolean,
        isGuestCheckoutEnable: Boolean,
        settingsGeneral: SettingsData?
    ) {
        val addressFragment = AddressFragment()

        val arguments = Bundle()
        arguments.putString("isCheckoutSignUp", isCheckoutSignUp.toString())
        arguments.putString("isGuestCheckoutEnable", isGuestCheckoutEnable.toString())
        arguments.putSerializable("settingsGeneral", settingsGeneral)
        arguments.putBoolean("from_cart_screen", true)
        addressFragment.arguments = arguments

        // The later checkout steps (shipping method, payments) read the applied coupons and the
        // cart total from the activity-scoped cart model.
        getDiscountViewModel().couponsLive.value = getDiscountViewModel().appliedCoupons.map {
            Coupons(code = it.code ?: "", amount = it.amount ?: "")
        }
        // The total is parsed from the shown total text, so it is whatever updateTotal last wrote.
        getDiscountViewModel().totalLive.value =
            PriceFormatter.parsePrice(requireContext(), binding.tvTotalAmount.text.toString())
        // Checkout goes without a shipping step when the store ships to no country; the additional
        // fields screen reads this from loadingLive (the flag adding to the cart also sets).
        getDiscountViewModel().loadingLive.value = shippingDisabled

        navigateTo(addressFragment)
    }

    /**
     * total = subtotal − coupon − rewards + tax, read from the view texts rather than from
     * visibility. For example, 100 − 15 − 10 + 8 = 83 shows as "83,00 €" in the store's format.
     */
    fun updateTotal() {
        // Any parse error is only printed, and the earlier total text stays. Empty discount and
        // tax texts count as zero.
        try {
            val subtotalStr =
                PriceFormatter.parsePrice(requireContext(), binding.tvSubtotalAmount.text.toString())
            val discountSub =
                if (binding.tvCouponDiscountAmount.text.isNotEmpty())
                    PriceFormatter.parsePrice(requireContext(), binding.tvCouponDiscountAmount.text.toString())
                else 0.0f
            val rewardDiscount =
                if (binding.tvRewardsAmount.text.isNotEmpty())
                    PriceFormatter.parsePrice(requireContext(), binding.tvRewardsAmount.text.toString())
                else 0.0f
            val taxadd =
                if (binding.tvCartTaxAmount.text.isNotEmpty())
                    PriceFormatter.parsePrice(requireContext(), binding.tvCartTaxAmount.text.toString())
                else 0.0f

            // The coupon and rewards values are subtracted as parsed from their texts, and the tax
            // value is added.
            var final0 = subtotalStr - discountSub - rewardDiscount + taxadd

            // A negative result shows the currency symbol followed by "0", without going through
            // storePrice. For example, a subtotal of 20 with a coupon of 25 gives −5 and is shown
            // that way.
            if (final0 < 0.0f) {
                binding.tvTotalAmount.text = Html.fromHtml(
                    defaultData.currency_symbol.toString() + "" + "0",
                    Html.FROM_HTML_MODE_COMPACT
                )

            } else {

                // Rounded to two places with a dot as the decimal mark before storePrice formats
                // it. 82.996 becomes 83.0.
                binding.tvTotalAmount.text = Html.fromHtml(
                    storePrice(String.format(
                        Locale.ENGLISH, "%.2f",
                        final0

                    ).toFloat()), Html.FROM_HTML_MODE_COMPACT
                )

            }
        }catch (exc: Exception) {

            exc.printStackTrace()

        }

    }

}
