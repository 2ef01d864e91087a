/*
 * Screen where a signed-in user turns reward points into a cart discount. When the view is created
 * it asks the RewardsViewModel for the reward settings and shows the point balance stored in the
 * profile. The settings observer then either leaves the points field free, when partial redemption
 * is "yes", or fills and locks it with a cap worked out from the settings, the balance, the cart
 * quantity and the cart total. The redeem button checks the entry against minimumRedeemPoints,
 * then fetchEffectiveDiscount posts the cart lines. A successful answer is pushed to the
 * activity-scoped CartViewModel and the screen closes. Companion helpers convert between money
 * amounts and points using a ratio string of the form "a:b".
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.u2_2
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.base.BaseFragment
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.gms.internal.measurement.k2_2
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.cart.CartProductItem
import com.peldeno.app220990.network.models.rewards.EffectiveRewardsDiscountModel
import com.peldeno.app220990.network.models.rewards.LineItemsRewards
import com.peldeno.app220990.network.models.rewards.RewardDiscountModel
import com.peldeno.app220990.network.models.rewards.RewardPointsDetails
import com.peldeno.app220990.network.models.rewards.RewardsData
import com.peldeno.app220990.ui.activities.HomeActivity
import com.peldeno.app220990.databinding.RedeemRewardsBinding
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.utils.DebugLog
import app.network.api.ApiService
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.RewardsRepository
import app.network.ServiceLocator
import app.utils.ToastUtils
import app.viewmodel.CartViewModel
import app.viewmodel.RewardsViewModel
import app.viewmodel.getEffectiveDiscount
import app.viewmodel.getPointsAndRewards
import java.util.ArrayList
import java.util.Locale

/**
 * The button handler, the settings observer and the discount observer all read and write the
 * fields below, so their values depend on which callback ran last.
 */
class RedeemRewardsFragment : BaseFragment<RewardsViewModel, RedeemRewardsBinding, RewardsRepository>(),
    TitleBarListener {
    /**
     * Filled only from the first RewardDiscountModel of a successful discount response. It is then
     * passed to the cart as its Double text, for example 5.0 becomes "5.0".
     */
    private var effectiveDiscount = 0.0
    /**
     * Holds the discount result most recently handled, compared by identity. LiveData hands its
     * current value to every newly added observer, so without this check the observer re-added on
     * each button press would act on a result it had already processed.
     */
    private var handledDiscountResult: Any? = null
    /**
     * Set by the settings observer from the cart minimum discount converted to points, or to 1.0
     * when no minimum is configured. Until settings arrive it stays 0.0, so the button accepts any
     * number that is not negative.
     */
    @JvmField var minimumRedeemPoints = 0.0
    /**
     * The profile balance, reduced by pointsDetails.appliedPoints once a discount has succeeded.
     * For example, 500 available and 200 applied shows "300 pts".
     */
    @JvmField var availablePoints = 0
    /**
     * Becomes true only after a successful discount response. From then on the settings observer
     * subtracts the applied points from the displayed balance.
     */
    private var discountApplied = false
    /**
     * Taken from the stored profile in onViewCreated and again in the settings observer. It is
     * sent as text in the discount request.
     */
    private var userId = 0
    /**
     * The last successful settings response. getRedeemLimit returns 0 while this is still null.
     */
    @JvmField var rewardsData: RewardsData? = null
    /**
     * Only appliedPoints is used here. The button handler writes the entered number to it,
     * truncated to Int, and the settings observer reads it.
     */
    private val pointsDetails = RewardPointsDetails()
    /**
     * Scoped to the activity so that the screen showing the cart sees the discount posted to
     * messageLive after this fragment is gone.
     */
    val cartViewModel by activityViewModels<CartViewModel>()
    override fun getViewModelClass() = RewardsViewModel::class.java
    override fun provideApplication(): Application
        = requireActivity().application

    /**
     * Inflates fragment_rewards and resolves each required view through u2_2.z in a fixed order.
     * The first lookup that yields null ends the chain and leads to the exception below.
     * iv_rewards, rl_header and til_rewards must be present but are not passed into the binding.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RedeemRewardsBinding {
        val view = inflater.inflate(R.layout.fragment_rewards, container, false)
        // id of the view being looked up, reported when it is missing
        var id = R.id.ams_title_bar
        val amsTitleBar = u2_2.z<AMSTitleBar>(view, id)
        if (amsTitleBar != null) {
            id = R.id.btn_redeem_rewards
            val btnRedeemRewards = u2_2.z<AMSButtonView>(view, id)
            if (btnRedeemRewards != null) {
                id = R.id.et_coupon
                val etCoupon = u2_2.z<TextInputEditText>(view, id)
                if (etCoupon != null) {
                    id = R.id.iv_coupon_status
                    val ivCouponStatus = u2_2.z<ImageView>(view, id)
                    if (ivCouponStatus != null) {
                        id = R.id.iv_rewards
                        if (u2_2.z<ImageView>(view, id) != null) {
                            id = R.id.progress_bar
                            val progressBar = u2_2.z<ProgressBar>(view, id)
                            if (progressBar != null) {
                                id = R.id.rl_header
                                if (u2_2.z<RelativeLayout>(view, id) != null) {
                                    id = R.id.til_rewards
                                    if (u2_2.z<TextInputLayout>(view, id) != null) {
                                        id = R.id.tv_coupon_status
                                        val tvCouponStatus = u2_2.z<TextView>(view, id)
                                        if (tvCouponStatus != null) {
                                            id = R.id.tv_minimum_points
                                            val tvMinimumPoints = u2_2.z<TextView>(view, id)
                                            if (tvMinimumPoints != null) {
                                                id = R.id.tv_reward_points
                                                val tvRewardPoints = u2_2.z<TextView>(view, id)
                                                if (tvRewardPoints != null) {
                                                    // The layout root is cast to RelativeLayout, so a
                                                    // different root type fails here with
                                                    // ClassCastException.
                                                    return RedeemRewardsBinding(
                                                        view as RelativeLayout,
                                                        amsTitleBar,
                                                        btnRedeemRewards,
                                                        etCoupon,
                                                        ivCouponStatus,
                                                        progressBar,
                                                        tvCouponStatus,
                                                        tvMinimumPoints,
                                                        tvRewardPoints
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. id was set just before each lookup, so it
        // names the view that failed.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Builds the API service from the inherited remoteDataSource and wraps it in the repository.
     * The cast throws ClassCastException if ServiceLocator.create returns anything other than an
     * ApiService.
     */
    override fun createRepository(): RewardsRepository {
        val api = ServiceLocator.create(remoteDataSource) as ApiService
        return RewardsRepository(api)
    }

    /**
     * Only the redeem button calls this, after it has validated the entry, disabled the field and
     * shown the progress bar. The observer registered here undoes that state or leaves the screen.
     */
    fun fetchEffectiveDiscount() {
        // PreferenceCache.instance is created on demand before every static PreferenceCache call
        // in this class.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val cartItems = PreferenceCache.getCartProducts(requireContext())
        var item: LineItemsRewards
        val lineItems = ArrayList<LineItemsRewards>()
        for (product in cartItems) {
            item = LineItemsRewards()
            // Cart entries whose id is 0 are sent under their variationId instead. For example, id
            // 0 with variationId 55 sends "55", while id 12 sends "12".
            if (product.id == 0)
                item.product_id = product.variationId.toString()
            else
                item.product_id = product.id.toString()
            item.quantity = product.quantity.toInt()
            lineItems.add(item)
        }

        // The trimmed field text is sent as entered. For example, "150.7" goes out as "150.7", not
        // the truncated appliedPoints.
        val effectiveDiscountApiModel = EffectiveRewardsDiscountModel(
            userId.toString(), binding.etCoupon.text.toString()
                .trim(), lineItems
        )
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // The endpoint URL comes from cached default data. If api_version_info or the endpoint
        // entry is missing, the !! on the next line throws NullPointerException.
        val url = PreferenceCache.getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_pr_effective_discount?.apiUrl
        viewModel.getEffectiveDiscount(url!!, effectiveDiscountApiModel)
        // Observers from earlier presses are removed first, so repeated presses do not stack
        // observers that each react to the same result.
        viewModel.rewardDiscounts.removeObservers(viewLifecycleOwner)
        viewModel.rewardDiscounts.observe(viewLifecycleOwner,
            Observer { result ->
                if (result === handledDiscountResult) return@Observer
                handledDiscountResult = result
                // The spinner is hidden for every result type before branching.
                binding.progressBar.visibility = View.GONE
                when (result) {
                    is NetworkResult.Success<*> -> {
                        // The list is cast without checking its element type and only its first
                        // element is used. An empty list throws IndexOutOfBoundsException, and a
                        // null effective_discount_value throws NullPointerException.
                        val list = result.value as List<RewardDiscountModel>
                        val data: RewardDiscountModel = list[0]
                        effectiveDiscount = data.effective_discount_value!!.toDouble()
                        discountApplied = true
                        cartViewModel.messageLive.value = effectiveDiscount.toString()
                        // Goes through the back dispatcher, which runs the callback registered in
                        // onCreate and removes this fragment.
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                    is NetworkResult.Failure -> {
                        // Re-enables the field the button handler disabled, so the user can retry.
                        binding.etCoupon.isEnabled = true

                        ToastUtils.makeToast(requireContext(), getString(R.string.plsTry)).show()
                    }

                    else -> {
                        // Any result that is neither Success nor Failure is handled the same way
                        // as a failure.
                        binding.etCoupon.isEnabled = true
                        ToastUtils.makeToast(requireContext(), getString(R.string.plsTry)).show()
                    }
                }
            })
    }

    /**
     * The title-bar callbacks other than the left button have no effect on this screen.
     */
    override fun onTitleClick() {
    }

    override fun onSearchTextChanged(searchText: String) {
    }

    override fun onLeftButtonClick(view: AMSTitleBar.LeftButton) {
        // Sends the left button through the same back path as the system back key.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onRightButtonClick(view: AMSTitleBar.RightButton) {
    }

    override fun onSearchClose() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the fragment as lifecycle owner means the callback only handles back presses
        // while the fragment is started and is dropped when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        // HomeActivity removes the fragment through its own removeFragment; any
                        // other host pops the back stack. Exceptions, such as requireActivity on a
                        // detached fragment, are only printed.
                        if (requireActivity() is HomeActivity){
                            (requireActivity() as HomeActivity).removeFragment(this@RedeemRewardsFragment)
                        }else{
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading("Redeem Rewards")
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // A missing settings URL makes the !! on the next line throw NullPointerException.
        var url = PreferenceCache.getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_pr_settings?.apiUrl
        // The request starts before the observer is attached further down. LiveData gives its
        // latest value to an observer when it is added, so an early result is not lost.
        viewModel.getPointsAndRewards(url!!)
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val userProfileData = PreferenceCache.getUserProfileData(requireContext())
        // The screen needs a stored profile with an id; a null profile or id throws
        // NullPointerException here.
        userId = userProfileData?.id!!
        binding.btnRedeemRewards.setButtonText("REDEEM POINTS")
        binding.btnRedeemRewards.setOnClickListener {
            val code = binding.etCoupon.text.toString().trim()
            // Blank or non-numeric input parses to null and is rejected. For example, "abc" fails,
            // "49" fails when the minimum is 50, and "50.9" passes.
            val points = code.toDoubleOrNull()
            if (points == null || points < minimumRedeemPoints) {
                binding.etCoupon.error =
                    "Minimum points to redeem is " + getRedeemLimit(rewardsData, 1)
                return@setOnClickListener
            }
            // Truncated to Int, so "50.9" is stored as 50.
            pointsDetails.appliedPoints = points.toInt()
            // The field stays disabled and the spinner visible until the discount observer handles
            // a result.
            binding.etCoupon.isEnabled = false
            binding.progressBar.visibility = View.VISIBLE
            fetchEffectiveDiscount()
        }
        // A null balance, an empty one or exactly "0" is shown as "0 pts". The settings observer
        // overwrites this text once the settings arrive.
        if (userProfileData.ams_rewards_points_balance != null && userProfileData.ams_rewards_points_balance.toString()
                .isNotEmpty() && userProfileData.ams_rewards_points_balance.toString() != "0"
        )
            binding.tvRewardPoints.text = userProfileData.ams_rewards_points_balance.toString()+" pts"
        else binding.tvRewardPoints.text ="0 pts"

        viewModel.rewards.observe(
            viewLifecycleOwner,
            Observer { result ->
                if (result is NetworkResult.Success<*>) {
                    // Success values are cast to RewardsData without a check.
                    rewardsData = result.value as RewardsData
                    if (PreferenceCache.instance == null) {
                        PreferenceCache.instance = PreferenceCache()
                    }
                    val userProfileData = PreferenceCache.getUserProfileData(requireContext())
                    // The profile is read again so the balance is current. A null balance throws
                    // NullPointerException through !!.
                    availablePoints = userProfileData?.ams_rewards_points_balance!!.toInt()
                    // After a successful redemption the displayed balance leaves out the applied
                    // points.
                    if (discountApplied)
                        availablePoints -= pointsDetails.appliedPoints
                    binding.tvRewardPoints.text = "$availablePoints pts"
                    userId = userProfileData.id!!
                    // With a balance of 0 the else branch further down only sets the hint and the
                    // error text. It leaves the field's enabled state unchanged.
                    if (availablePoints != 0) {
                        binding.etCoupon.isEnabled = true
                        // Only when the partial-redemption setting is anything other than exactly
                        // "yes" (null included) is the field filled and locked. With "yes" it
                        // stays enabled and empty for free entry, still checked on press.
                        if (rewardsData?.wc_points_rewards_partial_redemption_enabled != "yes") {
                            // All three limits are money amounts from the settings, converted to
                            // points by amountToPoints. Options 2 and 3 both read the cart maximum
                            // discount.
                            val minRedeem = getRedeemLimit(rewardsData, 1)
                            val maxRedeem = getRedeemLimit(rewardsData, 3)
                            val cartMaxRedeem =
                                getRedeemLimit(rewardsData, 2)
                            // A balance below the minimum leads to the else branch further down,
                            // which disables the field and shows "No reward points".
                            if (availablePoints >= minRedeem) {
                                // Any exception in the cap calculation, for example a ratio
                                // without ':' or a missing price, is printed and leaves the field
                                // as it was.
                                try {
                                    var quantity = 0
                                    var redeemPoint = 0
                                    if (PreferenceCache.instance == null) {
                                        PreferenceCache.instance = PreferenceCache()
                                    }
                                    val cartItems = PreferenceCache.getCartProducts(
                                        requireContext()
                                    )
                                    // The summed quantity multiplies maxRedeem to form a cap per
                                    // item. For example, quantities 1 and 3 give 4, so maxRedeem
                                    // 100 caps at 400.
                                    for (product in cartItems) {
                                        quantity += product.quantity.toInt()
                                    }
                                    // The cart total is a money amount. It is converted to points
                                    // with the redeem ratio before being compared with the other
                                    // caps.
                                    val total = calculateCartTotal(cartItems)
                                    redeemPoint = amountToPoints(
                                        total.toDouble(),
                                        rewardsData?.wc_points_rewards_redeem_points_ratio
                                    )
                                    // The field is filled with the smallest of the caps that apply
                                    // and then locked: cartMaxRedeem, availablePoints, quantity *
                                    // maxRedeem, or the cart total converted to points. The cart
                                    // total in points is compared
                                    // against these point values. Example: available 500, cartMax
                                    // 200, total 350, quantity 2 and maxRedeem 200 gives 400 >=
                                    // 200, so the field is set to "200".
                                    if (maxRedeem > 0) {
                                        // Both a per-item cap and a cart cap apply here, so the
                                        // smallest of cartMaxRedeem, availablePoints, redeemPoint
                                        // and quantity * maxRedeem is chosen.
                                        if (cartMaxRedeem > 0) {
                                            // The balance covers the cart cap, so cartMaxRedeem is
                                            // the starting candidate. Only the cart total in
                                            // points or the quantity cap can lower it.
                                            if (availablePoints >= cartMaxRedeem) {
                                                if (redeemPoint >= cartMaxRedeem) {
                                                    if ((quantity * maxRedeem) >= cartMaxRedeem
                                                    ) {
                                                        binding.etCoupon.setText(
                                                            cartMaxRedeem.toString()
                                                        )
                                                        binding.etCoupon.isEnabled = false
                                                        showPointsWorth(
                                                            formatPointsAsAmount(
                                                                cartMaxRedeem,
                                                                rewardsData?.wc_points_rewards_redeem_points_ratio
                                                            )
                                                        )
                                                    } else {
                                                        binding.etCoupon.setText(
                                                            (quantity * maxRedeem).toString()
                                                        )
                                                        binding.etCoupon.isEnabled = false
                                                    }
                                                } else if ((quantity * maxRedeem) >= redeemPoint) {
                                                    binding.etCoupon.setText(
                                                        amountToPoints(
                                                            total.toDouble(),
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        ).toString()
                                                    )
                                                    binding.etCoupon.isEnabled = false
                                                    showPointsWorth(total.toString())
                                                } else {
                                                    binding.etCoupon.isEnabled = false
                                                    binding.etCoupon.setText(
                                                        (quantity * maxRedeem).toString()
                                                    )
                                                    showPointsWorth(
                                                        formatPointsAsAmount(
                                                            quantity * maxRedeem,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                }
                                            } else {
                                                // The balance is below the cart cap, so
                                                // availablePoints replaces cartMaxRedeem in the
                                                // comparisons. For example, balance 150, cart total
                                                // 300 points, quantity 1 and maxRedeem 100: 300 >=
                                                // 150 but 100 < 150, so the field shows "100".
                                                if (redeemPoint >= availablePoints) {
                                                    if ((quantity * maxRedeem) >= availablePoints
                                                    ) {
                                                        binding.etCoupon.setText(
                                                            availablePoints.toString()
                                                        )
                                                        binding.etCoupon.isEnabled = false
                                                        showPointsWorth(
                                                            formatPointsAsAmount(
                                                                availablePoints,
                                                                rewardsData?.wc_points_rewards_redeem_points_ratio
                                                            )
                                                        )
                                                    } else {
                                                        binding.etCoupon.setText(
                                                            (quantity * maxRedeem).toString()
                                                        )
                                                        binding.etCoupon.isEnabled = false
                                                        showPointsWorth(
                                                            formatPointsAsAmount(
                                                                quantity * maxRedeem,
                                                                rewardsData?.wc_points_rewards_redeem_points_ratio
                                                            )
                                                        )
                                                    }
                                                } else if ((quantity * maxRedeem) >= redeemPoint) {
                                                    binding.etCoupon.setText(
                                                        amountToPoints(
                                                            total.toDouble(),
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        ).toString()
                                                    )
                                                    binding.etCoupon.isEnabled = false
                                                    showPointsWorth(total.toString())
                                                } else {
                                                    binding.etCoupon.setText(
                                                        (quantity * maxRedeem).toString()
                                                    )
                                                    binding.etCoupon.isEnabled = false
                                                    showPointsWorth(
                                                        formatPointsAsAmount(
                                                            quantity * maxRedeem,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                }
                                            }
                                        } else {
                                            // No cart cap applies, so the choice is between the
                                            // balance, the total in points and the quantity cap.
                                            if (redeemPoint >= availablePoints) {
                                                if ((quantity * maxRedeem) >= availablePoints
                                                ) {
                                                    binding.etCoupon.setText(
                                                        availablePoints.toString()
                                                    )
                                                    binding.etCoupon.isEnabled = false
                                                    showPointsWorth(
                                                        formatPointsAsAmount(
                                                            availablePoints,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                } else {
                                                    binding.etCoupon.setText(
                                                        (quantity * maxRedeem).toString()
                                                    )
                                                    binding.etCoupon.isEnabled = false
                                                    showPointsWorth(
                                                        formatPointsAsAmount(
                                                            quantity * maxRedeem,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                }
                                            } else {
                                                // The total in points is below the balance. It wins
                                                // unless quantity * maxRedeem is smaller.
                                                if ((quantity * maxRedeem) >= redeemPoint
                                                ) {
                                                    binding.etCoupon.isEnabled = false
                                                    binding.etCoupon.setText(
                                                        amountToPoints(
                                                            total.toDouble(),
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        ).toString()
                                                    )
                                                    showPointsWorth(total.toString())
                                                } else {
                                                    binding.etCoupon.setText(
                                                        (quantity * maxRedeem).toString()
                                                    )
                                                    binding.etCoupon.isEnabled = false
                                                    showPointsWorth(
                                                        formatPointsAsAmount(
                                                            quantity * maxRedeem,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    } else {
                                        // No per-item cap applies, so only cartMaxRedeem, the
                                        // balance and the total in points compete.
                                        if (cartMaxRedeem > 0) {
                                            if (availablePoints >= cartMaxRedeem) {
                                                // The balance covers the cart cap. The cart cap wins
                                                // if the total in points reaches it; otherwise the
                                                // total is used.
                                                if (redeemPoint >= cartMaxRedeem) {
                                                    binding.etCoupon.setText(
                                                        cartMaxRedeem.toString()
                                                    )
                                                    binding.etCoupon.isEnabled = false
                                                    showPointsWorth(
                                                        formatPointsAsAmount(
                                                            cartMaxRedeem,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                } else {
                                                    binding.etCoupon.setText(
                                                        amountToPoints(
                                                            total.toDouble(),
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        ).toString()
                                                    )
                                                    binding.etCoupon.isEnabled = false
                                                    showPointsWorth(total.toString())
                                                }
                                            } else {
                                                // The balance is below the cart cap, so the smaller
                                                // of the balance and the total in points is used.
                                                if (redeemPoint >= availablePoints) {
                                                    binding.etCoupon.setText(
                                                        availablePoints.toString()
                                                    )
                                                    binding.etCoupon.isEnabled = false
                                                    showPointsWorth(
                                                        formatPointsAsAmount(
                                                            availablePoints,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                } else {
                                                    binding.etCoupon.setText(
                                                        amountToPoints(
                                                            total.toDouble(),
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        ).toString()
                                                    )
                                                    binding.etCoupon.isEnabled = false
                                                    showPointsWorth(total.toString())
                                                }
                                            }
                                        } else if (redeemPoint >= availablePoints) {
                                            binding.etCoupon.setText(
                                                availablePoints.toString()
                                            )
                                            binding.etCoupon.isEnabled = false
                                            showPointsWorth(
                                                formatPointsAsAmount(
                                                    availablePoints,
                                                    rewardsData?.wc_points_rewards_redeem_points_ratio
                                                )
                                            )
                                        } else {
                                            binding.etCoupon.setText(
                                                amountToPoints(
                                                    total.toDouble(),
                                                    rewardsData?.wc_points_rewards_redeem_points_ratio
                                                ).toString()
                                            )
                                            binding.etCoupon.isEnabled = false
                                            showPointsWorth(total.toString())
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                // The balance is not zero but is below the minimum, so redemption
                                // is blocked.
                                binding.etCoupon.setHint("No reward points")
                                binding.etCoupon.isEnabled = false
                                showCouponError("No reward points")
                            }
                        }
                    } else {
                        binding.etCoupon.setHint("No Rewards Points")
                        showCouponError("No Rewards Points")
                    }
                    // The configured minimum is a money amount. It is rounded to two decimals and
                    // converted to points without rounding. For example, "2.5" with ratio parts
                    // giving n = 100 and d = 1 becomes "250.0".
                    val minimumPoints =
                        rewardsData?.wc_points_rewards_cart_min_discount
                    if (!minimumPoints.isNullOrEmpty()) {
                        // This runs outside the try block, so a non-numeric minimum throws
                        // NumberFormatException from toFloat.
                        val formatted = "%.2f".format(Locale.ENGLISH, minimumPoints.toFloat()).toFloat()
                        val points = formatAmountAsPoints(
                            formatted.toDouble(),
                            rewardsData?.wc_points_rewards_redeem_points_ratio
                        )
                        val min = getString(R.string.minimum_pointsto_redeem) + ": " + points
                        binding.tvMinimumPoints.text = min
                        // A null ratio makes formatAmountAsPoints return "", which falls back to a
                        // minimum of 1.0.
                        minimumRedeemPoints = if (points.isNotEmpty())
                            points.toDouble()
                        else 1.0
                    } else {
                        // With no configured minimum, both the label and the check use 1 point.
                        val min = getString(R.string.minimum_pointsto_redeem) + ": 1"
                        binding.tvMinimumPoints.text = min
                        minimumRedeemPoints = 1.0
                    }

                } else {
                    // Any result other than Success shows the retry toast and logs the error.
                    ToastUtils.makeToast(requireContext(), getString(R.string.plsTry)).show()
                    DebugLog.logError(RedeemRewardsFragment::class.java.name, "Error in rewards API")
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun showPointsWorth(amount: String) {
        // The error icon that showCouponError may have shown is hidden while the worth is
        // displayed.
        binding.ivCouponStatus.visibility = View.GONE
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val worth =
            "<font color=" + "#a1a1a1" + ">Points Worth: </font><font color=" + "#333333" + ">" +
                    PreferenceCache.getDefaultData(
                        requireContext()
                    ).currency_symbol + amount + "</font>"
        binding.tvCouponStatus.text =
            Html.fromHtml(worth, Html.FROM_HTML_MODE_COMPACT)
    }

    /**
     * Hides the spinner, shows the reason in the invalid color with the incorrect icon, and plays
     * error_animation on the redeem button.
     */
    fun showCouponError(errorReason: String) {
        binding.progressBar.visibility = View.GONE
        binding.tvCouponStatus.text = errorReason
        binding.tvCouponStatus.setTextColor(
            binding.tvCouponStatus.resources.getColor(
                R.color.invalid,
                binding.tvCouponStatus.resources.newTheme()
            )
        )
        with(binding.ivCouponStatus)
        {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_incorrect)
        }
        binding.btnRedeemRewards.startAnimation(
            AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.error_animation
            )
        )
    }

    /**
     * Stateless helpers. The ratio string is split at ':' and its two parts are read as numbers.
     * Which part divides and which multiplies differs between the helpers.
     */
    companion object {
        /**
         * Sums unit price times quantity for products whose originalProduct has status "publish".
         * A missing originalProduct or a null on_sale adds nothing. Each unit price is rounded to
         * two decimals before multiplying, so price "19.999" with quantity 2 adds 20.00 * 2 =
         * 40.0.
         */
        private fun calculateCartTotal(cartItems: ArrayList<CartProductItem>): Float {
            var total = 0f
            for (cartItem in cartItems) {
                if (cartItem.originalProduct?.status == "publish") {
                    when (cartItem.originalProduct?.on_sale) {
                        true -> {
                            val price = cartItem.originalProduct?.price?.toFloat()
                            // On sale, a non-empty sale_price is used; otherwise the regular price
                            // is used. A null price at this point throws NullPointerException
                            // through !!, and the caller's try block catches it.
                            total += if (!cartItem.originalProduct?.sale_price.isNullOrEmpty())
                                cartItem.originalProduct?.sale_price?.toFloat()
                                    ?.let { "%.2f".format(Locale.ENGLISH, it).toFloat() }!!
                                    .times(cartItem.quantity.toFloat())
                            else
                                price?.let { "%.2f".format(Locale.ENGLISH, it).toFloat() }!!
                                    .times(cartItem.quantity.toFloat())
                        }

                        false -> total += cartItem.originalProduct?.price?.toFloat()
                            ?.let { "%.2f".format(Locale.ENGLISH, it).toFloat() }!!
                            .times(cartItem.quantity.toFloat())

                        null -> {}
                    }
                }
            }
            return total
        }

        /**
         * Computes amount / d * n + 0.5 and truncates it, where n and d are the k2_2.s0 results
         * for the first and second ratio parts. For example, n = 100 and d = 1 with amount 12.34
         * gives 1234.5, returned as 1234. A null or empty ratio gives 0, and a ratio without ':'
         * throws IndexOutOfBoundsException.
         */
        private fun amountToPoints(amount: Double, ratio: String?): Int {
            val point = if (!ratio.isNullOrEmpty()) {
                val str: List<String> = ratio.split(":")
                val numerator = k2_2.s0(str[0].toFloat())
                val denominator = k2_2.s0(str[1].toFloat())
                val rPoint = (amount / denominator) * numerator
                (rPoint+0.5)
            } else {
                0.000
            }

            return point.toInt()
        }

        // limit: 1 = cart minimum discount, 2 and 3 = cart maximum discount
        private fun getRedeemLimit(data: RewardsData?, limit: Int): Int {
            // Null settings give 0 for every limit.
            var points = 0
            if (data != null) {
                // A limit of 0 throws NullPointerException, and any other value outside 1 to 3
                // throws NoWhenBranchMatchedException. This class only passes 1, 2 and 3.
                if (limit == 0) {
                    throw NullPointerException()
                }
                when (limit) {
                    1 -> {
                        val minDiscount = data.wc_points_rewards_cart_min_discount
                        // A missing or empty minimum gives 0 points, which lets any positive
                        // balance pass the minimum check in the settings observer.
                        points = if (!minDiscount.isNullOrEmpty())
                            amountToPoints(
                                "%.2f".format(Locale.ENGLISH, minDiscount.toFloat()).toFloat()
                                    .toDouble(),
                                data.wc_points_rewards_redeem_points_ratio
                            )
                        else
                            0
                    }

                    2 -> {
                        val maxDiscount = data.wc_points_rewards_cart_max_discount
                        points = if (!maxDiscount.isNullOrEmpty())
                            amountToPoints(
                                "%.2f".format(Locale.ENGLISH, maxDiscount.toFloat()).toFloat()
                                    .toDouble(),
                                data.wc_points_rewards_redeem_points_ratio
                            )
                        else
                            0
                    }

                    3 -> {
                        val maxDiscount = data.wc_points_rewards_cart_max_discount
                        points = if (!maxDiscount.isNullOrEmpty())
                            amountToPoints(
                                "%.2f".format(Locale.ENGLISH, maxDiscount.toFloat()).toFloat()
                                    .toDouble(),
                                data.wc_points_rewards_redeem_points_ratio
                            )
                        else
                            0
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }
            return points
        }

        /**
         * Uses the same direction as amountToPoints but without the + 0.5 rounding, and returns
         * the Double's text, for example "250.0". A null ratio returns "", which callers treat as
         * no value.
         */
        @JvmStatic fun formatAmountAsPoints(amount: Double, ratio: String?): String {
            return if (ratio != null) {
                val str: List<String> = ratio.split(":")
                val numerator = k2_2.s0(str[0].toFloat())
                val denominator = k2_2.s0(str[1].toFloat())
                ((amount / denominator) * numerator).toString()
            } else
                ""
        }

        /**
         * The reverse direction: the first ratio part divides the points and the second
         * multiplies, with the result passed through k2_2.s0 before being turned into text. For
         * example, 200 points with parts giving 100 and 1 is 2.0 before k2_2.s0. A null ratio
         * returns "", so the worth text shows only the currency symbol.
         */
        private fun formatPointsAsAmount(points: Int, ratio: String?): String {
            return if (ratio != null) {
                val str: List<String> = ratio.split(":")
                val denominator = k2_2.s0(str[0].toFloat())
                val numerator = k2_2.s0(str[1].toFloat())
                k2_2.s0((points / denominator) * numerator).toString()
            } else
                ""
        }
    }
}
