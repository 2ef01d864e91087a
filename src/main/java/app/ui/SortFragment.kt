package app.ui

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.u2_2
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.base.BaseFragment
import app.base.BaseRepository
import com.peldeno.app220990.databinding.FragmentSortBinding
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.repository.ProductListRepository
import app.network.ServiceLocator
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.viewmodel.FilterSortViewModel
import app.viewmodel.ProductListViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.settings.SettingsData
import com.peldeno.app220990.ui.activities.HomeActivity

/**
 * Sorting screen. A chosen sort is posted to [FilterSortViewModel.filterChange]
 * and the fragment backs out.
 */
class SortFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>(), TitleBarListener {

    companion object {
        const val DEFAULT_SORT_INDEX = 0
    }

    val sortViewModel: FilterSortViewModel by activityViewModels()

    init {
        // The returned lazy is never read.
        activityViewModels<ProductListViewModel>()
    }

    /**
     * Checks the fourteen views in a fixed order, casting each result of u2_2.z to its nullable
     * view type, and builds the binding only if none is null. Before each check, id is set to the
     * view about to be checked, so the first null stops the chain with id still naming it. The
     * inflated root is cast to RelativeLayout, so the layout's root must be one.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_sort, container, false)
        var id = R.id.ams_title_bar
        val amsTitleBar = u2_2.z(view, R.id.ams_title_bar) as AMSTitleBar?
        if (amsTitleBar != null) {
            id = R.id.img_arrow_date
            val imgArrowDate = u2_2.z(view, R.id.img_arrow_date) as ImageView?
            if (imgArrowDate != null) {
                id = R.id.img_arrow_menu_order
                val imgArrowMenuOrder = u2_2.z(view, R.id.img_arrow_menu_order) as ImageView?
                if (imgArrowMenuOrder != null) {
                    id = R.id.img_arrow_popularity
                    val imgArrowPopularity = u2_2.z(view, R.id.img_arrow_popularity) as ImageView?
                    if (imgArrowPopularity != null) {
                        id = R.id.img_arrow_price
                        val imgArrowPrice = u2_2.z(view, R.id.img_arrow_price) as ImageView?
                        if (imgArrowPrice != null) {
                            id = R.id.img_arrow_price_desc
                            val imgArrowPriceDesc = u2_2.z(view, R.id.img_arrow_price_desc) as ImageView?
                            if (imgArrowPriceDesc != null) {
                                id = R.id.img_arrow_rating
                                val imgArrowRating = u2_2.z(view, R.id.img_arrow_rating) as ImageView?
                                if (imgArrowRating != null) {
                                    id = R.id.tv_sort_date
                                    val tvSortDate = u2_2.z(view, R.id.tv_sort_date) as TextView?
                                    if (tvSortDate != null) {
                                        id = R.id.tv_sort_menu_order
                                        val tvSortMenuOrder = u2_2.z(view, R.id.tv_sort_menu_order) as TextView?
                                        if (tvSortMenuOrder != null) {
                                            id = R.id.tv_sort_popularity
                                            val tvSortPopularity = u2_2.z(view, R.id.tv_sort_popularity) as TextView?
                                            if (tvSortPopularity != null) {
                                                id = R.id.tv_sort_price
                                                val tvSortPrice = u2_2.z(view, R.id.tv_sort_price) as TextView?
                                                if (tvSortPrice != null) {
                                                    id = R.id.tv_sort_price_desc
                                                    val tvSortPriceDesc = u2_2.z(view, R.id.tv_sort_price_desc) as TextView?
                                                    if (tvSortPriceDesc != null) {
                                                        id = R.id.tv_sort_rating
                                                        val tvSortRating = u2_2.z(view, R.id.tv_sort_rating) as TextView?
                                                        if (tvSortRating != null) {
                                                            return FragmentSortBinding(
                                                                view as RelativeLayout, amsTitleBar, imgArrowDate,
                                                                imgArrowMenuOrder, imgArrowPopularity, imgArrowPrice,
                                                                imgArrowPriceDesc, imgArrowRating, tvSortDate,
                                                                tvSortMenuOrder, tvSortPopularity, tvSortPrice,
                                                                tvSortPriceDesc, tvSortRating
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
            }
        }
        // Reached only when a check came back null. For example, if the img_arrow_price result is
        // null, id still holds R.id.img_arrow_price and the message ends with that view's resource
        // name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The ApiService instance comes from ServiceLocator.create(remoteDataSource) through a cast,
     * so a different returned type fails here with ClassCastException.
     */
    override fun createRepository(): BaseRepository = ProductListRepository(
        ServiceLocator.create(remoteDataSource) as ApiService
    )

    /**
     * Returns ProductListViewModel even though the base class is typed with plain ViewModel.
     */
    override fun getViewModelClass(): Class<ProductListViewModel>
        = ProductListViewModel::class.java

    override fun onTitleClick() {}

    override fun onSearchTextChanged(s: String) {}

    /**
     * Goes through the activity's back dispatcher rather than removing the fragment directly, so
     * the callback registered in onCreate does the closing.
     */
    override fun onLeftButtonClick(left: AMSTitleBar.LeftButton) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The right button is set to CLEAR in onViewCreated. The new value reuses the first two
     * components of pendingFilter with false as the third. Each !! throws NullPointerException if
     * pendingFilter or that component is null, and in that case nothing is posted and the screen
     * stays open.
     */
    override fun onRightButtonClick(right: AMSTitleBar.RightButton) {
        val sort = Triple(
            sortViewModel.pendingFilter?.first!!,
            sortViewModel.pendingFilter?.second!!,
            false
        )
        // Every observer of filterChange receives this Triple, including this fragment's own
        // observer, which re-highlights the matching label before the back press closes the
        // screen.
        sortViewModel.filterChange.value = sort
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onSearchClose() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner and created enabled. It intercepts back
        // presses only while the fragment is at least started and is dropped when the fragment is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        // Inside HomeActivity the fragment is removed through removeFragment, and
                        // in any other host the activity's back stack is popped. requireActivity
                        // throws if the fragment is detached; the catch prints that or any other
                        // exception, and the fragment then stays in place.
                        if (requireActivity() is HomeActivity) {
                            val hostAct = requireActivity() as HomeActivity
                            hostAct.removeFragment(this@SortFragment)
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding as FragmentSortBinding).amsTitleBar.setTitleBarListener(this)
        (binding as FragmentSortBinding).amsTitleBar.setTitleBarHeading("Sort By")

        // Creates the shared PreferenceCache instance if it does not exist yet, before
        // getSettingsData runs.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val context: Context = requireContext()
        val settingsData: SettingsData? = PreferenceCache.getSettingsData(context)
        if (settingsData != null) {
            // Stops at the first settings entry whose id is "woocommerce_default_catalog_orderby",
            // so any later entry with the same id is ignored. If settingsData is null or has no
            // such entry, the labels keep their layout text.
            for (i in settingsData.indices) {
                if (settingsData[i].id == "woocommerce_default_catalog_orderby") {
                    val price = settingsData[i].options.price
                    // Each label is overwritten only when its option text is neither null nor
                    // empty, so a blank option keeps the layout's text.
                    if (!price.isNullOrEmpty()) {
                        (binding as FragmentSortBinding).tvSortPrice.text = settingsData[i].options.price
                    }
                    val date = settingsData[i].options.date
                    if (!date.isNullOrEmpty()) {
                        (binding as FragmentSortBinding).tvSortDate.text = settingsData[i].options.date
                    }
                    val rating = settingsData[i].options.rating
                    if (!rating.isNullOrEmpty()) {
                        (binding as FragmentSortBinding).tvSortRating.text = settingsData[i].options.rating
                    }
                    val popularity = settingsData[i].options.popularity
                    if (!popularity.isNullOrEmpty()) {
                        (binding as FragmentSortBinding).tvSortPopularity.text = settingsData[i].options.popularity
                    }
                    val menuOrder = settingsData[i].options.menu_order
                    if (!menuOrder.isNullOrEmpty()) {
                        (binding as FragmentSortBinding).tvSortMenuOrder.text = settingsData[i].options.menu_order
                    }
                    val priceDesc = settingsData[i].options.price_desc
                    if (!priceDesc.isNullOrEmpty()) {
                        (binding as FragmentSortBinding).tvSortPriceDesc.text = settingsData[i].options.price_desc
                    }
                    break
                }
            }
        }

        (binding as FragmentSortBinding).amsTitleBar.setRightButton(AMSTitleBar.RightButton.CLEAR)
        (binding as FragmentSortBinding).tvSortRating.setOnClickListener(SortOptionClickListener(this, 0))
        (binding as FragmentSortBinding).tvSortPrice.setOnClickListener(SortOptionClickListener(this, 1))
        (binding as FragmentSortBinding).tvSortDate.setOnClickListener(SortArrowClickListener(this, 1))
        (binding as FragmentSortBinding).tvSortPopularity.setOnClickListener(SortLabelClickListener(this, 1))
        (binding as FragmentSortBinding).tvSortMenuOrder.setOnClickListener(SortOptionClickListener(this, 2))
        (binding as FragmentSortBinding).tvSortPriceDesc.setOnClickListener(SortArrowClickListener(this, 2))

        // Tied to viewLifecycleOwner, so it stops receiving values once the view is destroyed. The
        // cast throws ClassCastException if anything other than a Triple is posted.
        sortViewModel.filterChange.observe(viewLifecycleOwner, Observer<Any> { o ->
            val sort = o as Triple<*, *, *>
            // All six labels are reset to regular before one is made semi-bold, so at most one
            // label is highlighted at any time.
            setRegularFont((binding as FragmentSortBinding).tvSortRating)
            setRegularFont((binding as FragmentSortBinding).tvSortPrice)
            setRegularFont((binding as FragmentSortBinding).tvSortDate)
            setRegularFont((binding as FragmentSortBinding).tvSortPopularity)
            setRegularFont((binding as FragmentSortBinding).tvSortMenuOrder)
            setRegularFont((binding as FragmentSortBinding).tvSortPriceDesc)
            // Only the second component picks the label, and the first component matters only for
            // "price". For example, ("desc", "price", false) bolds tvSortPriceDesc and ("asc",
            // "price", true) bolds tvSortPrice. An unmatched value such as "" leaves all six
            // labels regular and logs the message.
            when (sort.second) {
                "popularity" -> setSemiBoldFont((binding as FragmentSortBinding).tvSortPopularity)
                "rating" -> setSemiBoldFont((binding as FragmentSortBinding).tvSortRating)
                "menu_order" -> setSemiBoldFont((binding as FragmentSortBinding).tvSortMenuOrder)
                "date" -> setSemiBoldFont((binding as FragmentSortBinding).tvSortDate)
                "price" -> if ("asc" == sort.first) {
                    setSemiBoldFont((binding as FragmentSortBinding).tvSortPrice)
                } else {
                    setSemiBoldFont((binding as FragmentSortBinding).tvSortPriceDesc)
                }
                else -> app.utils.DebugLog.log(SortFragment::class.java.name, "no selection found")
            }
        })

        (binding as FragmentSortBinding).imgArrowPrice.setOnClickListener(SortLabelClickListener(this, 2))
        (binding as FragmentSortBinding).imgArrowDate.setOnClickListener(SortOptionClickListener(this, 3))
        (binding as FragmentSortBinding).imgArrowRating.setOnClickListener(SortArrowClickListener(this, 3))
        (binding as FragmentSortBinding).imgArrowPopularity.setOnClickListener(SortLabelClickListener(this, 3))
        (binding as FragmentSortBinding).imgArrowMenuOrder.setOnClickListener(SortArrowClickListener(this, 0))
        (binding as FragmentSortBinding).imgArrowPriceDesc.setOnClickListener(SortLabelClickListener(this, 0))
    }

    /**
     * Loads a new Typeface from assets on every call. If the asset is missing or the fragment is
     * detached, the exception is printed and the view keeps its current font.
     */
    fun setSemiBoldFont(view: TextView) {
        try {
            val typeface = Typeface.createFromAsset(
                requireActivity().assets,
                "fonts/Poppins-SemiBold.ttf"
            )
            view.typeface = typeface
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirror of setSemiBoldFont with the regular weight. The filterChange observer calls it six
     * times per value, so each update loads the asset six times.
     */
    fun setRegularFont(view: TextView) {
        try {
            val typeface = Typeface.createFromAsset(
                requireActivity().assets,
                "fonts/Poppins-Regular.ttf"
            )
            view.typeface = typeface
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Throws IllegalStateException if it is called while the fragment is not attached to an
     * activity.
     */
    override fun provideApplication(): Application {
        return requireActivity().application
    }

    /**
     * Null arguments become "", and the third component is true, unlike the false posted by
     * onRightButtonClick. For example, applySortAndClose(null, "date") posts ("", "date", true),
     * which bolds tvSortDate, and then closes the screen through the back dispatcher.
     */
    fun applySortAndClose(sortOrder: String?, orderBy: String?) {
        sortViewModel.filterChange.value = Triple(sortOrder ?: "", orderBy ?: "", true)
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
