/*
 * Turns the coupon codes returned for this screen into per-product coupon entries and a discount
 * total, and shares both with the rest of the activity. Each successful response adds its coupons
 * to the list kept so far, rebuilds the product list from the cached cart, and runs every kept
 * coupon again through the spend-limit check and then applyCoupon. The discount for the newest
 * coupon is then worked out and stored under its code. It is added into discountAmount on the
 * activity-scoped CartViewModel, and couponListLive receives the coupon list. removeCoupon
 * reverses one code by subtracting the amount stored for it.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.compose.ui.platform.u2_2
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.cart.CouponModelElement
import com.peldeno.app220990.network.models.cart.CouponsAppliedProduct
import com.peldeno.app220990.ui.activities.HomeActivity
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.ApplyCouponRepository
import app.viewmodel.CartViewModel
import app.viewmodel.CartViewModelHelper
import app.ui.adapters.AppliedCouponsAdapter
import app.base.BaseFragment
import app.base.BaseRepository
import com.peldeno.app220990.databinding.ApplyCouponBinding
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.network.ServiceLocator
import app.utils.DebugLog
import app.utils.PriceFormatter
import sidemenu.ClickDispatcher
import java.util.Locale

/**
 * The base class is typed with plain ViewModel and ViewBinding, so getViewModel() and getBinding()
 * are cast to CartViewModelHelper and ApplyCouponBinding wherever members of those types are
 * needed.
 */
class ApplyCouponFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>(), TitleBarListener {

    /**
     * Scoped to the activity, so discountAmount, appliedCoupons and couponListLive outlive this
     * fragment and are shared with other fragments of the same activity.
     */
    val viewModel: CartViewModel by activityViewModels()

    /**
     * A var because the spend-limit check replaces it with a filtered copy. Successful responses
     * only add to it; it is emptied only in the individual_use branch.
     */
    var coupons = ArrayList<CouponModelElement>()
    /**
     * Cleared and refilled from the cached cart on every successful response, so each product
     * starts that pass with no coupons before the kept coupons are applied again.
     */
    val appliedProducts = ArrayList<CouponsAppliedProduct>()
    /**
     * Holds the discount recorded for a code when that code was the newest coupon. removeCoupon
     * subtracts this value from the shared total.
     */
    val totalCouponsAmountByCouponCode = HashMap<String, Double>()
    /**
     * Gets one code per successful response, the first code in that response. removeCoupon removes
     * the same index here as in coupons.
     */
    val couponCodes = ArrayList<String>()
    /**
     * The cart subtotal from the "total_price" argument. Every coupon's minimum and maximum spend
     * is checked against it.
     */
    var subtotalAmount = 0.0
    /**
     * Built anew by setupCouponList on each successful pass. It stays null until the first pass
     * that leaves at least one product with a coupon.
     */
    var couponsAdapter: AppliedCouponsAdapter? = null

    /**
     * Holds one two-decimal discount per successful response. These values are summed into
     * viewModel.discountAmount.
     */
    val discountAmountFloat = ArrayList<Float>()

    override fun createRepository(): BaseRepository {

        // Wraps the base class's remoteDataSource in a service from ServiceLocator.create and
        // passes that service to the repository.
        return ApplyCouponRepository(ServiceLocator.create(remoteDataSource))
    }

    /**
     * getViewModel() is cast to CartViewModelHelper when observing couponResponse, so this class
     * and that cast must stay the same.
     */
    override fun getViewModelClass(): Class<CartViewModelHelper> {
        return CartViewModelHelper::class.java
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): ViewBinding {
        // Inflated without attaching to the container. The root is cast to RelativeLayout for the
        // binding, so the layout root must be a RelativeLayout or the cast throws
        // ClassCastException.
        val view = inflater.inflate(R.layout.fragment_apply_coupon, container, false)

        // Every view of the layout must be present, also those the binding does not keep
        val amsTitleBar = view.findRequired<AMSTitleBar>(R.id.ams_title_bar)
        val btnApplyCoupon = view.findRequired<AMSButtonView>(R.id.btn_apply_coupon)
        val etCoupon = view.findRequired<TextInputEditText>(R.id.et_coupon)
        val ivCouponStatus = view.findRequired<ImageView>(R.id.iv_coupon_status)
        // The progress bar, the text input layout and the heading are looked up only so that a
        // layout missing one of them fails here. None of them is passed to the binding.
        view.findRequired<ProgressBar>(R.id.progress_bar)
        val rvCoupons = view.findRequired<RecyclerView>(R.id.rv_coupons)
        view.findRequired<TextInputLayout>(R.id.til_coupon)
        view.findRequired<TextView>(R.id.tv_apply_coupon_heading)
        val tvCouponStatus = view.findRequired<TextView>(R.id.tv_coupon_status)

        // The binding receives only the root and the six views the fragment uses later.
        return ApplyCouponBinding(
            view as RelativeLayout,
            amsTitleBar,
            btnApplyCoupon,
            etCoupon,
            ivCouponStatus,
            rvCoupons,
            tvCouponStatus
        )
    }

    /**
     * Throws NullPointerException carrying the resource name when no view is found for the id. The
     * cast to T is unchecked.
     */
    private fun <T : View> View.findRequired(@IdRes id: Int): T {
        val found: View? = u2_2.z(this, id)
        @Suppress("UNCHECKED_CAST")
        return found as T? ?: throw NullPointerException(
            "Missing required view with ID: " + resources.getResourceName(
                id
            )
        )
    }

    /**
     * Runs body with the clicked view as its receiver.
     */
    private fun View.onClick(body: View.() -> Unit) {
        setOnClickListener { body() }
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    override fun provideApplication(): Application = requireActivity().application


    /**
     * 📘 Applies a coupon to the products in the cart by checking its restrictions.
     *
     * This method handles:
     * - Coupon eligibility rules (sale item exclusion, category inclusion/exclusion, product inclusion/exclusion)
     * - Usage limits (per user and overall)
     * - Email restrictions
     * - Applying the coupon discount to matching [appliedProducts]
     *
     * @param coupon the [CouponModelElement] that defines the discount rules and restrictions.
     * @param couponCode the discount type of the coupon.
     *
     * 🔒 This method assumes that the subtotal range of the coupon has already been checked
     * in the calling code. This method focuses only on product-specific rules.
     */
    fun applyCoupon(coupon: CouponModelElement, couponCode: String) {
        // Steps ❶ to ❽ work on the same product list in a fixed order. Each add or remove acts on
        // the state the earlier steps left, so moving a step changes which products end up holding
        // the code.
        val code = coupon.code
        val amount = coupon.amount
        // When the coupon has no description, the string once_applied is passed to addCoupons as
        // the type.
        val type = coupon.description ?: resources.getString(R.string.once_applied)

        // A null or empty amount leaves every product unchanged and shows no message.
        if (amount.isNullOrEmpty()) return

        // The same list object as appliedProducts, not a copy, so changes made through it appear
        // on the products the rest of the fragment reads.
        val productList = appliedProducts

        //  ❶ Remove the coupon from products that are on sale if exclude_sale_items = true
        if (coupon.exclude_sale_items!!) {
            productList.forEach {
                if (it.onSale) {
                    it.removeCoupons(code!!)
                }
            }
        }

        //  ❷ Apply to products belonging to specified product_categories, else to all products
        val productCategories = coupon.product_categories
        // A null list throws NullPointerException at the !!, which holds for each list checked
        // with ?.size!! below. An empty list sends control to the else branch, which adds the code
        // to every product.
        if (productCategories?.size!! > 0) {
            // A product that belongs to several listed categories is passed to addCoupons once for
            // each matching category.
            productCategories!!.forEach { categoryId ->
                productList
                    .filter { it.product.categories?.any { c -> c.id == categoryId }!! }
                    .forEach {
                        it.addCoupons(code!!, couponCode, amount, type)
                    }
            }
        } else {
            productList.forEach {
                it.addCoupons(code!!, couponCode, amount, type)
            }
        }

        //  ❸ Skip products in excluded_product_categories
        val excludedCategories = coupon.excluded_product_categories
        if (excludedCategories?.size!! > 0) {
            excludedCategories!!.forEach { categoryId ->
                productList
                    .filter { it.product.categories?.any { c -> c.id == categoryId }!! }
                    .forEach {
                        it.removeCoupons(code!!)
                    }
            }
        }

        //  ❹ Apply only to explicitly listed product_ids, else to all products
        val allowedIds = coupon.product_ids
        // The listed ids decide both ways. For example, with product_ids [7] and products 7 and 9,
        // product 7 gets the code and product 9 loses it, even if step ❷ had added it.
        if (allowedIds?.size!! > 0) {
            productList.forEach {
                if (allowedIds!!.contains(it.product.id)) {
                    it.addCoupons(code!!, couponCode, amount, type)
                } else {
                    it.removeCoupons(code!!)
                }
            }
        } else {
            productList.forEach {
                it.addCoupons(code!!, couponCode, amount, type)
            }
        }

        //  ❺ Remove products explicitly in excluded_product_ids
        val excludedIds = coupon.excluded_product_ids
        // Runs after step ❹, so an id that appears in both product_ids and excluded_product_ids
        // ends without the code.
        if (excludedIds?.size!! > 0) {
            excludedIds!!.forEach { pid ->
                productList.filter { it.product.id == pid }.forEach {
                    it.removeCoupons(code!!)
                }
            }
        }

        //  ❻ Enforce individual user usage limit
        val maxPerUser = coupon.usage_limit_per_user ?: 0
        // A null or zero per-user limit turns this check off.
        if (maxPerUser > 0) {
            // getUserProfileData is called on the class, so a PreferenceCache instance is created
            // first if none exists. The same guard is repeated before each cache read in this
            // file.
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            val profile = PreferenceCache.getUserProfileData(requireContext())
            val usedBy = coupon.used_by
            if (usedBy?.isNotEmpty()!!) {
                // Counts how many used_by entries equal the profile id as a string. With no
                // profile, profile?.id.toString() yields the string "null".
                val usedByUser = usedBy!!.filter { it == profile?.id.toString() }
                // For example, with a limit of 2 and the user's id listed twice, the code is
                // removed from every product.
                if (usedByUser.size >= maxPerUser) {
                    productList.forEach { it.removeCoupons(code!!) }
                }
            }
        }

        //  ❼ Check total usage vs usage_limit
        val usageLimit = coupon.usage_limit ?: 0
        val usageCount = coupon.usage_count ?: 0
        // Matches only when the limit is positive and the count has reached it. With limit 5 and
        // count 5 the code is removed; a limit of 0 never matches because the range starts at 1.
        if (usageLimit in 1..usageCount) {
            productList.forEach { it.removeCoupons(code!!) }
        }

        //  ❽ Email restriction: the user's email has to contain every listed pattern
        val allowedEmails = coupon.email_restrictions
        if (allowedEmails?.size!! > 0) {
            if (PreferenceCache.instance == null) {
                PreferenceCache.instance = PreferenceCache()
            }
            val profile = PreferenceCache.getUserProfileData(requireContext())
            val currentEmail = profile?.billing?.email
            // Returns right after the message. Products keep whatever steps ❶ to ❼ left on them.
            if (currentEmail.isNullOrEmpty()) {
                showError("Please sign in to apply coupon")
                return
            } else {
                allowedEmails!!.forEach {
                    // Only asterisks are stripped before the substring test. For example, the
                    // pattern "*abc" becomes "abc" and passes for any email containing "abc".
                    val normalized = it.replace("*", "")
                    if (!currentEmail.contains(normalized)) {
                        // The first pattern that fails removes the code from all products and ends
                        // the method, so later patterns are not checked.
                        productList.forEach { product -> product.removeCoupons(code!!) }
                        return
                    }
                }
            }
        }
    }

    /**
     * 🗂️ Removes a coupon from all tracking structures and updates the UI and discount total.
     *
     * This method performs cleanup when a coupon is removed (either manually or automatically).
     *
     * - Removes the coupon from the active list ([coupons]) and tracking list ([couponCodes]).
     * - Adjusts the [discountAmount] value in the [viewModel] using the coupon-specific discount recorded earlier.
     * - Removes the coupon from all affected [appliedProducts] to revert any price changes.
     * - Notifies the coupons adapter to refresh the UI.
     *
     * @param index the index of the coupon to remove from [coupons] and [couponCodes].
     * @param couponCode the actual code string of the coupon, used to track discount in [totalCouponsAmountByCouponCode].
     */
    @SuppressLint("NotifyDataSetChanged")
    fun removeCoupon(index: Int, couponCode: String) {
        // A negative index, such as a failed indexOfFirst lookup, leaves everything unchanged.
        if (index >= 0) {
            // Remove from active list
            coupons.removeAt(index)
            // The index must be valid in both coupons and couponCodes, or removeAt throws
            // IndexOutOfBoundsException.
            couponCodes.removeAt(index)

            val previousTotalDiscount = viewModel.discountAmount.value ?: 0f
            val discountForThisCode = totalCouponsAmountByCouponCode[couponCode]

            if (discountForThisCode != null) {
                val updatedDiscount =
                    (previousTotalDiscount - discountForThisCode).toFloat()
                // Formatting with Locale.ENGLISH forces a '.' separator, so toFloat can parse the
                // text back. For example, 15.00 minus a recorded 5.0 becomes "10.00", which is
                // stored as 10.0.
                val formatted = "%.2f".format(Locale.ENGLISH, updatedDiscount)
                viewModel.discountAmount.value = formatted.toFloat()
            } else {
                // If no tracked discount, just reset to 0
                viewModel.discountAmount.value = "%.2f".format(Locale.ENGLISH, 0f).toFloat()
            }

            // Adjust in applied products
            appliedProducts.forEach {
                // Removes the code from every product, whichever steps of applyCoupon had added
                // it.
                it.removeCoupons(couponCode)
            }

            coupons.size

            // Refresh coupons list UI
            couponsAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Uses the binding, so it can only run while the view exists. That includes calls made from
     * applyCoupon.
     */
    fun showError(errorText: String) {
        with(getBinding() as ApplyCouponBinding) {
            tvCouponStatus.apply {
                text = errorText
                setTextColor(
                    resources.getColor(
                        R.color.invalid,
                        resources.newTheme()
                    )
                )
            }
            // The status text is set in the invalid colour, the incorrect icon is shown, and the
            // apply button plays error_animation.
            ivCouponStatus.setImageResource(R.drawable.ic_incorrect)
            val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.error_animation)
            btnApplyCoupon.startAnimation(animation)
        }
    }

    fun setupCouponList() {
        // The adapter shows the coupon list of the first product only, so appliedProducts must
        // hold at least one product or the [0] access throws. Its remove callback passes the code
        // and index on to removeCoupon.
        couponsAdapter = AppliedCouponsAdapter(
            requireContext(),
            appliedProducts[0].coupons,
            { code, index ->
                removeCoupon(index, code)
            }
        )

        with(getBinding() as ApplyCouponBinding) {
            rvCoupons.apply {
                layoutManager =
                    LinearLayoutManager(
                        requireContext(),
                        RecyclerView.VERTICAL,
                        false
                    )
                // Nested scrolling is left on for the list.
                isNestedScrollingEnabled = true
                adapter = couponsAdapter
            }

            // Reached only on passes where a coupon was applied, so the status is switched to
            // applicable with the in_stock colour and the correct icon.
            tvCouponStatus.apply {
                text = resources.getString(R.string.applicable)
                setTextColor(
                    resources.getColor(
                        R.color.in_stock,
                        resources.newTheme()
                    )
                )
            }
            ivCouponStatus.setImageResource(R.drawable.ic_correct)
        }
    }

    /**
     * The title bar listener interface requires these callbacks. Search, title and right-button
     * events do nothing here.
     */
    override fun onSearchTextChanged(text: String) {
    }

    override fun onLeftButtonClick(event: AMSTitleBar.LeftButton) {
        // Goes through the dispatcher, so the callback registered in onCreate handles the title
        // bar's back button too.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onTitleClick() {
    }

    override fun onSearchClose() {
    }

    override fun onRightButtonClick(event: AMSTitleBar.RightButton) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so the dispatcher removes the callback
        // when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    handleBackNavigation()
                } catch (e: Exception) {
                    // A failure during back navigation is printed and swallowed, so back press
                    // never crashes the activity here.
                    e.printStackTrace()
                }
            }
        })
    }

    private fun handleBackNavigation() {
        // Inside HomeActivity the fragment is removed through that activity. Elsewhere the top
        // entry of the activity's back stack is popped.
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).removeFragment(this@ApplyCouponFragment)
        } else
            requireActivity().supportFragmentManager.popBackStack()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(getBinding() as ApplyCouponBinding) {
            amsTitleBar.setTitleBarListener(this@ApplyCouponFragment)
            amsTitleBar.setTitleBarHeading("Apply Coupon")

            // Falls back to 0.0 when there are no arguments or the key is missing, so every
            // positive minimum spend then fails.
            subtotalAmount = arguments?.getDouble("total_price") ?: 0.0

            btnApplyCoupon.setButtonText("APPLY")
            // The button's click goes through ClickDispatcher with this fragment, the value 6 and
            // the button itself.
            btnApplyCoupon.setOnClickListener(ClickDispatcher(this@ApplyCouponFragment, 6, btnApplyCoupon))

            (getViewModel() as CartViewModelHelper).couponResponse.observe(viewLifecycleOwner) {
                when (it) {
                    is NetworkResult.Success<*> -> {
                        // The value is cast without a check, so a success must carry a list of
                        // CouponModelElement.
                        val couponList = (it.value as List<CouponModelElement>)
                        coupons.addAll(couponList)

                        // An empty list throws at [0], and a null code throws at the !!.
                        val lastCoupon = couponList[0].code!!
                        couponCodes.add(lastCoupon)
                        // Products are rebuilt from the cached cart each time, so coupons from
                        // earlier responses are applied again to fresh products in the loop below.
                        appliedProducts.clear()
                        if (PreferenceCache.instance == null) {
                            PreferenceCache.instance = PreferenceCache()
                        }
                        val cartItemList =
                            PreferenceCache.getCartProducts(requireContext())

                        cartItemList.forEach {
                            val realPriceString = PriceFormatter.parsePrice(requireContext(), it.price).toString()
                            // Keeps only digits and dots from oldPrice. For example, "$12.50"
                            // becomes "12.50", which is the value used when the product is on
                            // sale.
                            val salePriceString = it.oldPrice.filter { it.isDigit() || it == '.' }
                            var finalPrice = 0.0
                            val onSale: Boolean
                            val parentProduct = it.value?.on_sale ?: false
                            // With an on_sale product, a usable old price gives old price times
                            // quantity and onSale true. A missing old price falls back to the
                            // parsed price and onSale false.
                            if (parentProduct) {
                                if (salePriceString.isEmpty()) {
                                    finalPrice =
                                        (if (realPriceString.isNotEmpty()) realPriceString.toDouble() else 0.0) * it.quantity.toDouble()
                                    onSale = false
                                } else {
                                    finalPrice = salePriceString.toDouble() * it.quantity.toDouble()
                                    onSale = true
                                }
                            } else {
                                // Products not flagged on_sale use the parsed price times
                                // quantity. For example, a parsed price of 10.0 and quantity 3
                                // give 30.0.
                                finalPrice =
                                    (if (realPriceString.isNotEmpty()) realPriceString.toDouble() else 0.0) * it.quantity.toDouble()
                                onSale = true
                            }
                            // Every cart item must carry a product in value, or the !! throws.
                            appliedProducts.add(
                                CouponsAppliedProduct(
                                    it.value!!,
                                    it.quantity.toInt(),
                                    finalPrice,
                                    onSale
                                )
                            )
                        }

                        var minimumCartSpend: Double? = null
                        var maximumCartSpend: Double? = null

                        repeat(coupons.size) { index ->
                            val couponCode = coupons[index].discount_type
                            // Coupons with no discount_type skip both the spend check and
                            // applyCoupon.
                            if (!couponCode.isNullOrEmpty()) {
                                val currentCoupon = coupons[index]

                                maximumCartSpend = currentCoupon.maximum_amount?.toDouble()
                                minimumCartSpend = currentCoupon.minimum_amount?.toDouble()

                                // A spend limit of 0.0 counts as not set
                                if (!(
                                            (maximumCartSpend == 0.0 && minimumCartSpend == 0.0) ||
                                                    (minimumCartSpend!! <= subtotalAmount && maximumCartSpend == 0.0) ||
                                                    (minimumCartSpend == 0.0 && maximumCartSpend!! >= subtotalAmount) ||
                                                    subtotalAmount in minimumCartSpend!!..maximumCartSpend!!
                                            )
                                ) {
                                    // Drops every coupon that has this code, not only the entry at
                                    // this index.
                                    coupons =
                                        coupons.filter { it.code != currentCoupon.code } as ArrayList<CouponModelElement>

                                    showError("Your subtotal is lower than the minimum required amount or higher than the maximum required amount.")
                                    // Moves on to the next index; the rejected coupon is not
                                    // applied.
                                    return@repeat
                                }

                                val individualUse = currentCoupon.individual_use
                                if (individualUse == true) {
                                    // With other coupons kept, the list is cut down to this coupon
                                    // alone, and applyCoupon is not called for it in this branch.
                                    if (coupons.size > 1) {
                                        coupons.clear()
                                        coupons.add(currentCoupon)
                                    } else {
                                        DebugLog.log("IndividualUseCase", "Only one coupon code this one")
                                        applyCoupon(currentCoupon, couponCode)
                                    }
                                } else {
                                    applyCoupon(currentCoupon, couponCode)
                                }
                            }
                        }


                        // The products still holding at least one coupon after every kept coupon
                        // has run.
                        val couponApplied = appliedProducts.filter { it.coupons.size > 0 }
                        var couponAmountByEachProduct = 0.0

                        if (couponApplied.isEmpty()) {
                            // Never empty at this point, because this response added a code to
                            // couponCodes.
                            val lastAppliedCouponCode = couponCodes.last()
                            if (lastAppliedCouponCode.isNotEmpty()) {
                                val couponIndex =
                                    coupons.indexOfFirst { it.code == lastAppliedCouponCode }
                                if (couponIndex >= 0) {
                                    // Goes through removeCoupon, so the shared discount total is
                                    // reduced by this code's recorded amount, or reset to 0 if
                                    // none is recorded.
                                    removeCoupon(couponIndex, lastAppliedCouponCode)
                                }
                                showError(lastAppliedCouponCode.uppercase() + " can not be applied")

                                // Removes every coupon from every product, not just the rejected
                                // code. couponAmountByEachProduct stays 0.0 for the steps below.
                                appliedProducts.forEach {
                                    it.removeAllCoupons()
                                }

                                couponsAdapter?.notifyDataSetChanged()
                            }
                        } else {
                            // Counts fixed_cart entries across all products. A single entry is
                            // enough to take the cart-wide branch.
                            val fixedCartCoupons = appliedProducts.sumOf { product ->
                                product.coupons.count { it.type == "fixed_cart" }
                            }

                            if (fixedCartCoupons > 0) {
                                // fixed_cart coupons discount the coupon amount itself
                                val totalPrice =
                                    appliedProducts.sumOf { it.basePrice }
                                // The discount is the newest coupon's own amount, whichever
                                // products hold it. For example, with amounts "10" and "5" the
                                // result is 5.0.
                                couponAmountByEachProduct = if (coupons.size == 1) {
                                    val youSaved = coupons[coupons.size - 1].youSaved
                                    coupons[coupons.size - 1].amount?.toDouble()!!
                                } else {
                                    coupons.map { it.amount?.toDouble() }
                                        .lastOrNull()!!
                                }

                                setupCouponList()
                            } else {
                                // Product based coupons discount each matching product
                                setupCouponList()

                                // Only entries matching the newest coupon's code are priced, and
                                // only on products whose discountedPrice is still 0.0.
                                appliedProducts.forEach { product ->
                                    if (product.coupons.size > 0) {
                                        product.coupons.forEach { properties ->
                                            if (properties.code == coupons[coupons.size - 1].code) {
                                                if (product.discountedPrice == 0.0) {
                                                    when (properties.type) {
                                                        "fixed_cart" -> {
                                                            DebugLog.log("Coupon Type: ", properties.type)
                                                        }

                                                        "percent" -> {
                                                            // For example, a basePrice of 40.0 with amount "25"
                                                            // gives a discountedPrice of 30.0 and adds 10.0 to
                                                            // the running total.
                                                            product.discountedPrice =
                                                                product.basePrice - ((properties.amount.toDouble() / 100) * product.basePrice)
                                                            val discountedAmount =
                                                                product.basePrice - product.discountedPrice
                                                            couponAmountByEachProduct += discountedAmount
                                                            // The entry's amount is overwritten with the running
                                                            // total so far, not with this product's own share.
                                                            properties.amount =
                                                                couponAmountByEachProduct.toString()
                                                        }

                                                        "fixed_product" -> {
                                                            // For example, a basePrice of 40.0 with amount "5"
                                                            // gives 35.0 and adds 5.0 to the running total.
                                                            product.discountedPrice =
                                                                product.basePrice - properties.amount.toDouble()
                                                            val discountedAmount =
                                                                product.basePrice - product.discountedPrice
                                                            couponAmountByEachProduct += discountedAmount
                                                            properties.amount =
                                                                couponAmountByEachProduct.toString()
                                                        }

                                                        else -> {
                                                            DebugLog.log("--------->", "Logic is wrong")
                                                        }
                                                    }
                                                } else {
                                                    couponAmountByEachProduct += product.basePrice
                                                    DebugLog.log("---------->>>", couponAmountByEachProduct.toString())
                                                    properties.amount = couponAmountByEachProduct.toString()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Recorded under the newest coupon's code, so removeCoupon can later
                        // subtract exactly this amount.
                        var tempObservedAmount = couponAmountByEachProduct
                        if (coupons.size > 0) {
                            totalCouponsAmountByCouponCode[coupons[coupons.size - 1].code!!] =
                                tempObservedAmount
                        }

                        if (coupons.isNotEmpty()) {
                            tempObservedAmount?.let {
                                coupons[coupons.size - 1].youSaved = it
                            }
                        }
                        // Setting couponListLive notifies the observer below, which replaces
                        // appliedCoupons with this same coupons list.
                        viewModel.appliedCoupons.addAll(coupons)
                        viewModel.couponListLive.value = coupons

                        // Rounded to two places with a '.' separator so toFloat can read it back.
                        // For example, 7.5 becomes "7.50".
                        val currentDiscountForThisCode = String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            tempObservedAmount?.toFloat() ?: 0f
                        )

                        discountAmountFloat.add(currentDiscountForThisCode.toFloat())
                        val previousDiscountAmount =
                            viewModel.discountAmount.value ?: 0f.toFloat()

                        // With more than one recorded entry, the total is the sum of this
                        // fragment's entries. With only one, it is added to the existing shared
                        // value. For example, a previous 3.0 and a first entry of 5.0 give 8.0,
                        // and later entries of 5.0 and 2.0 give 7.0.
                        val sumOfDiscount =
                            if (discountAmountFloat.size > 1) discountAmountFloat.sum() else
                                (previousDiscountAmount + discountAmountFloat.sum())

                        viewModel.discountAmount.value = sumOfDiscount

                        couponsAdapter?.notifyDataSetChanged()
                    }

                    is NetworkResult.Failure -> {
                        // Any failure result shows the same message and leaves coupons, products
                        // and the discount unchanged.
                        showError("Invalid coupon code.")
                    }

                    else -> {}
                }
            }

            // Keeps appliedCoupons equal to the latest list posted to couponListLive. The cast
            // requires that list to be an ArrayList.
            viewModel.couponListLive.observe(viewLifecycleOwner) {
                viewModel.appliedCoupons = it as ArrayList<CouponModelElement>
            }
        }
    }
}
