/*
 * Shows a product's reviews screen: a rating summary, a star-rating breakdown with percentage
 * bars, and a paged list of reviews. onViewCreated reads cached default data and the last viewed
 * product, then sets up the header and settings-driven widgets. It gives the view model the
 * reviews endpoint and request headers, and fetchRatings asks for the breakdown, which arrives
 * through ratingResult. The list is fed by collecting the view model's paging flow into
 * ReviewAdapter. An activity-scoped ProductDetailViewModel is shared with other screens, and each
 * change of its imageIndexLive refetches the ratings and refreshes the list.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.u2_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.network.ServiceLocator
import com.peldeno.app220990.databinding.ReviewsBinding
import app.network.api.ApiService
import app.network.api.NetworkResult
import app.network.api.PreferenceCache
import app.repository.ReviewsRepository
import app.ui.adapters.ReviewAdapter
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.ReviewsViewModel
import app.viewmodel.getRatingData
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener
import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.ui.activities.HomeActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.utils.DebugLog

class ProductReviewsFragment : BaseFragment<ReviewsViewModel, ReviewsBinding, ReviewsRepository>() {

    /**
     * Scoped to the activity, so this fragment sees the same instance and imageIndexLive values as
     * other fragments in that activity.
     */
    private val viewModel2: ProductDetailViewModel by activityViewModels()

    lateinit var mAdapter: ReviewAdapter

    /**
     * Set in onViewCreated before any use; fetchRatings and the view model setup both read it
     * along with defaultData.
     */
    lateinit var mSelectedProduct: Value
    lateinit var defaultData: DefaultData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with the fragment as lifecycle owner, so the callback only acts while this
        // fragment is at least started. It is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Any exception, including requireActivity failing on a detached fragment, is
                    // printed rather than crashing the back press.
                    try {
                        // Inside HomeActivity the fragment is removed through that activity's own
                        // method; in any other host the top back-stack entry is popped instead.
                        if (requireActivity() is HomeActivity) {
                            (requireActivity() as HomeActivity).removeFragment(
                                this@ProductReviewsFragment
                            )
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        defaultData = PreferenceCache.getDefaultData(requireContext())
        // The first element of the cached lastViewedPair is taken as the product whose reviews are
        // shown.
        mSelectedProduct = PreferenceCache.Provider.getInstance()!!.lastViewedPair!!.first

        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarHeading(binding.amsTitleBar.resources.getString(R.string.reviews))
        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onSearchTextChanged(text: String?) {
            }

            override fun onTitleClick() {

            }

            override fun onSearchClose() {

            }

            // Title-bar presses are delegated to HomeActivity together with this fragment, so this
            // screen must be hosted there.
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton?) {
                (requireActivity() as HomeActivity).handleTitleBarAction(button!!, this@ProductReviewsFragment)
            }

            override fun onRightButtonClick(button: AMSTitleBar.RightButton?) {

            }

        })


        // If no settings are cached, neither call below runs, and both views keep their layout
        // state.
        val setting = PreferenceCache.getSettingsData(requireContext())
        if (setting != null) {
            for (item in setting) {
                DebugLog.log(
                    ProductReviewsFragment::class.java.name,
                    item.id
                )
                if (item.id == "woocommerce_enable_review_rating") {
                    // The flag passed is true only when the value is the String "yes"; any other
                    // type or text gives false.
                    k2_2.L0(binding.rbProductRating, item.value is String && item.value == "yes")
                } else if (item.id == "woocommerce_review_rating_verification_required") {
                    // Here the flag is true only for the String "no", the reverse sense of the
                    // rating setting above.
                    k2_2.L0(binding.llWriteReview, item.value is String && item.value == "no")
                }
            }
        }

        binding.llWriteReview.setOnClickListener {
            // A cached user profile is taken as signed in and opens the review form; without one
            // the login screen opens instead.
            if (PreferenceCache.getUserProfileData(requireContext()) != null) {
                (requireActivity() as HomeActivity).loadFragment(NewReviewFragment())
            } else {
                (requireActivity() as HomeActivity).loadFragment(LoginFragment())
            }
        }

        binding.apply {
            // The pattern "%.1f" is passed along with average_rating to build the summary text.
            tvTotalRating.text = "${k2_2.A(mSelectedProduct.average_rating, "%.1f")}"

            rbProductRating.rating = k2_2.q(mSelectedProduct.average_rating)
            // This first count uses rating_count; once the breakdown succeeds it is replaced by
            // total_star_ratings.
            tvReviews.text = getString(R.string.number_of_reviews, mSelectedProduct.rating_count)


        }
        viewModel.apply {
            // productId is given the reviews endpoint URL, not an id; the product id travels in
            // headers under "product_id".
            productId =
                defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!
            headers = HashMap<String, Any>().apply {
                // The timestamp is fixed when the view is created, so later list refreshes send
                // this same value.
                put("timestamp", System.currentTimeMillis())
                put("product_id", mSelectedProduct.id)
            }
        }

        // Runs after defaultData and mSelectedProduct are set, because fetchRatings reads both.
        fetchRatings()

        // Bound to the view lifecycle, so updates stop when the view is destroyed and resume for a
        // new view.
        viewModel.ratingResult.observe(viewLifecycleOwner) {

            when (it) {
                is NetworkResult.Success -> {
                    val reviews = it.value

                    binding.apply {
                        tvReviews.text =
                            getString(R.string.number_of_reviews, reviews.total_star_ratings)

                        tvExcellentCount.text = reviews.excellent.toString()
                        tvGoodCount.text = reviews.good.toString()
                        tvAverageCount.text = reviews.average.toString()
                        tvBelowAverageCount.text = reviews.below_average.toString()
                        tvPoorCount.text = reviews.poor.toString()

                        // Each bar shows its bucket's share of total_star_ratings as a percentage
                        // cut down to an integer. For example, 3 excellent out of 12 gives
                        // 3/12*100 = 25.0, so progress is 25. 2 of 3 gives 66.66…, so progress is
                        // 66.
                        val oneStar =
                            (reviews.excellent.toFloat() / reviews.total_star_ratings.toFloat()) * 100
                        progressExcellent.progress = oneStar.toInt()

                        val twoStar =
                            (reviews.good.toFloat() / reviews.total_star_ratings.toFloat()) * 100
                        progressGood.progress = twoStar.toInt()

                        val threeStar =
                            (reviews.average.toFloat() / reviews.total_star_ratings.toFloat()) * 100
                        progressAverage.progress = threeStar.toInt()

                        val fourStar =
                            (reviews.below_average.toFloat() / reviews.total_star_ratings.toFloat()) * 100
                        progressBelowAverage.progress = fourStar.toInt()

                        val fiveStar =
                            (reviews.poor.toFloat() / reviews.total_star_ratings.toFloat()) * 100
                        progressPoor.progress = fiveStar.toInt()
                    }
                }

                else -> {
                    // Any result other than Success resets every count and bar to zero, so stale
                    // figures from an earlier success are not left on screen.
                    binding.apply {
                        tvExcellentCount.text = "0"
                        tvGoodCount.text = "0"
                        tvAverageCount.text = "0"
                        tvBelowAverageCount.text = "0"
                        tvPoorCount.text = "0"

                        progressExcellent.progress = 0
                        progressGood.progress = 0
                        progressAverage.progress = 0
                        progressBelowAverage.progress = 0
                        progressPoor.progress = 0
                    }
                }
            }
        }



        mAdapter = ReviewAdapter()
        binding.rvReviews.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
        }


        // Only the source refresh state drives the spinner; loading of later pages does not show
        // it. An error hides it just like a finished load.
        mAdapter.addLoadStateListener { loadState ->
            when (loadState.source.refresh) {
                is LoadState.Loading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }

                is LoadState.NotLoading -> {
                    binding.progressBar.visibility = View.GONE
                }

                is LoadState.Error -> {
                    binding.progressBar.visibility = View.GONE
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a pending submitData when newer PagingData arrives. The
            // coroutine ends with the view lifecycle.
            viewModel.state.collectLatest {
                mAdapter.submitData(it)
            }
        }


        // If imageIndexLive already holds a value, LiveData delivers it once the view starts, so
        // ratings may be fetched a second time right after setup.
        viewModel2.imageIndexLive.observe(viewLifecycleOwner) {
            fetchRatings()
            mAdapter.refresh()
        }
    }

    /**
     * Tells BaseFragment which view model class to build for the viewModel property.
     */
    override fun getViewModelClass() = ReviewsViewModel::class.java


    override fun createBinding(
        inflater: LayoutInflater,
        viewContainer: ViewGroup?
    ): ReviewsBinding {
        // Not attached to the container here; the container only supplies layout parameters, and
        // the fragment framework adds the returned view.
        val view = inflater.inflate(R.layout.fragment_reviews, viewContainer, false)
        // Looks up every required child in turn; the id of the first missing one is reported.
        var id = R.id.ams_title_bar
        run {
            // return@run leaves the block at the first missing view, so id still holds that view's
            // resource id. Views whose results are discarded below are still required to exist.
            val amsTitleBar = u2_2.z(view, id) as AMSTitleBar? ?: return@run
            id = R.id.cl_rating_graph
            u2_2.z(view, id) as ConstraintLayout? ?: return@run
            id = R.id.left_guide
            u2_2.z(view, id) as Guideline? ?: return@run
            id = R.id.ll_write_review
            val llWriteReview = u2_2.z(view, id) as LinearLayout? ?: return@run
            id = R.id.progress_average
            val progressAverage = u2_2.z(view, id) as ProgressBar? ?: return@run
            id = R.id.progress_bar
            val progressBar = u2_2.z(view, id) as ProgressBar? ?: return@run
            id = R.id.progress_below_average
            val progressBelowAverage = u2_2.z(view, id) as ProgressBar? ?: return@run
            id = R.id.progress_excellent
            val progressExcellent = u2_2.z(view, id) as ProgressBar? ?: return@run
            id = R.id.progress_good
            val progressGood = u2_2.z(view, id) as ProgressBar? ?: return@run
            id = R.id.progress_poor
            val progressPoor = u2_2.z(view, id) as ProgressBar? ?: return@run
            id = R.id.rb_product_rating
            val rbProductRating = u2_2.z(view, id) as RatingBar? ?: return@run
            id = R.id.rl_main_rating
            u2_2.z(view, id) as RelativeLayout? ?: return@run
            id = R.id.rv_reviews
            val rvReviews = u2_2.z(view, id) as RecyclerView? ?: return@run
            id = R.id.tv_average_count
            val tvAverageCount = u2_2.z(view, id) as TextView? ?: return@run
            id = R.id.tv_average_label
            u2_2.z(view, id) as TextView? ?: return@run
            id = R.id.tv_below_average_count
            val tvBelowAverageCount = u2_2.z(view, id) as TextView? ?: return@run
            id = R.id.tv_below_average_label
            u2_2.z(view, id) as TextView? ?: return@run
            id = R.id.tv_excellent_count
            val tvExcellentCount = u2_2.z(view, id) as TextView? ?: return@run
            id = R.id.tv_excellent_label
            u2_2.z(view, id) as TextView? ?: return@run
            id = R.id.tv_good_count
            val tvGoodCount = u2_2.z(view, id) as TextView? ?: return@run
            id = R.id.tv_good_label
            u2_2.z(view, id) as TextView? ?: return@run
            id = R.id.tv_poor_count
            val tvPoorCount = u2_2.z(view, id) as TextView? ?: return@run
            id = R.id.tv_poor_label
            u2_2.z(view, id) as TextView? ?: return@run
            id = R.id.tv_reviews
            val tvReviews = u2_2.z(view, id) as TextView? ?: return@run
            id = R.id.tv_total_rating
            val tvTotalRating = u2_2.z(view, id) as TextView? ?: return@run
            // This return leaves createBinding directly, so the error path below runs only when
            // some lookup failed. The layout root must be a FrameLayout.
            return ReviewsBinding(
                view as FrameLayout, amsTitleBar, llWriteReview, progressAverage, progressBar,
                progressBelowAverage, progressExcellent, progressGood, progressPoor, rbProductRating,
                rvReviews, tvAverageCount, tvBelowAverageCount, tvExcellentCount, tvGoodCount,
                tvPoorCount, tvReviews, tvTotalRating
            )
        }
        // The resource name of the first missing view goes into the exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createRepository(): ReviewsRepository {
        // remoteDataSource comes from BaseFragment; the service built from it backs the repository
        // used by ReviewsViewModel.
        val apiService = ServiceLocator.create(remoteDataSource)
        return ReviewsRepository(apiService)
    }

    override fun provideApplication(): Application {
        // Throws if the fragment is not attached, so it must only be called while an activity is
        // present.
        return requireActivity().application
    }

    /**
     * Asks the star-ratings endpoint for the current product's breakdown, keyed by "product_id".
     * The result is delivered through viewModel.ratingResult, observed in onViewCreated. Calling
     * this before onViewCreated has set defaultData and mSelectedProduct fails on those lateinit
     * properties.
     */
    fun fetchRatings() {
        viewModel.apply {
            getRatingData(
                defaultData.api_version_info?.api_ams_wc_get_product_reviews_star_ratings?.apiUrl!!,
                HashMap<String, Int>().apply {
                    put("product_id", mSelectedProduct.id)
                }
            )
        }
    }
}
