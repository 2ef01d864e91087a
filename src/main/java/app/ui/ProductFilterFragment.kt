/*
 * Runs the product filter screen, with an attribute list, a detail list that slides in over it, a
 * CLEAR title-bar button and an APPLY button. All selection state lives in the activity-scoped
 * FilterSortViewModel, so the main adapter, its selection handler and the clear action all read
 * and write the same collections. Each emission of the view model's filters rebuilds the main list
 * adapter. Back first closes an open detail list; otherwise it removes this fragment through the
 * callback registered in onCreate. The bottom navigation is hidden while this screen is resumed
 * and shown again when it pauses.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.base.BaseRepository
import app.clicks2.ClickHandler
import com.peldeno.app220990.databinding.FragmentProductFilterBinding
import app.network.ServiceLocator
import app.network.api.ApiService
import app.repository.ProductListRepository
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.ui.adapters.FilterAdapter
import app.ui.adapters.FilterDetailAdapter
import app.viewmodel.FilterSortViewModel
import app.viewmodel.ProductListViewModel
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.filterSort.FilterResponse
import com.peldeno.app220990.network.models.filterSort.Values
import com.peldeno.app220990.ui.activities.HomeActivity

class ProductFilterFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>(), TitleBarListener {

    @JvmField var sortKey: String = ""
    /**
     * activityViewModels scopes this to the host activity, so other fragments of that activity
     * share the same filter and selection state.
     */
    val viewModel: FilterSortViewModel by activityViewModels()
    /**
     * A list owned by this fragment; the title-bar handlers below clear the view model's
     * selectedValues, not this one.
     */
    var selectedValues: MutableList<Values> = mutableListOf()
    /**
     * Holds a copy of the latest filters emission, and is cleared and refilled on each emission.
     */
    val filterResponses = ArrayList<FilterResponse>()
    /**
     * Assigned only by the filters observer, so the title-bar handlers that notify it need filters
     * to have been delivered first.
     */
    lateinit var adapter: FilterAdapter
    /**
     * Read only after an isInitialized check in onRightButtonClick.
     */
    lateinit var subAdapter: FilterDetailAdapter
    var searchQuery = ""

    /**
     * Wraps the ApiService built from the base fragment's remoteDataSource in a
     * ProductListRepository for the base class.
     */
    override fun createRepository(): BaseRepository {
        val table = remoteDataSource
        val value = ServiceLocator.create(table)
        val service = value as ApiService
        val repository = ProductListRepository(service)
        return repository
    }

    /**
     * The base fragment's own view model is ProductListViewModel; the filter state itself comes
     * from the activity-scoped FilterSortViewModel.
     */
    override fun getViewModelClass(): Class<ProductListViewModel> {
        return ProductListViewModel::class.java
    }

    /**
     * Inflates without attaching to the parent, then looks up the four required views in order and
     * builds the binding only if all are present; the root must be a RelativeLayout or the cast
     * fails.
     */
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_product_filter, group, false)
        // Id of the view that is checked next; reported if it is missing
        var missingId = R.id.ams_title_bar
        val titleBar = view.findViewById<AMSTitleBar>(R.id.ams_title_bar)
        if (titleBar != null) {
            missingId = R.id.btn_apply
            val applyButton = view.findViewById<AMSButtonView>(R.id.btn_apply)
            if (applyButton != null) {
                missingId = R.id.filter_details_recyclerview
                val detailsRecyclerView = view.findViewById<RecyclerView>(R.id.filter_details_recyclerview)
                if (detailsRecyclerView != null) {
                    missingId = R.id.filterRecyclerView
                    val filterRecyclerView = view.findViewById<RecyclerView>(R.id.filterRecyclerView)
                    if (filterRecyclerView != null) {
                        val result = FragmentProductFilterBinding(
                            view as RelativeLayout,
                            titleBar,
                            applyButton,
                            detailsRecyclerView,
                            filterRecyclerView
                        )
                        return result
                    }
                }
            }
        }
        // missingId still holds the id of the lookup that returned null, so the error names the
        // first missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Typed view of the base binding, equivalent to the casts repeated in the methods below.
     */
    val view_binding: FragmentProductFilterBinding
        get() = binding as FragmentProductFilterBinding

    /**
     * Animates the given list in or out with a 150 ms slide from the given edge, then shows APPLY
     * only while the main filter list is visible. The check runs after the visibility change, so
     * sliding the main list itself updates the button at once.
     */
    fun slideView(view: RecyclerView, gravity: Int, visible: Boolean) {
        val animator = Slide(gravity)
        animator.setDuration(150L)
        animator.addTarget(view)
        TransitionManager.beginDelayedTransition((binding as FragmentProductFilterBinding).root, animator)
        view.visibility = if (visible) View.VISIBLE else View.GONE
        (binding as FragmentProductFilterBinding).btnApply.visibility =
            if ((binding as FragmentProductFilterBinding).filterRecyclerView.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    override fun onSearchClose() {}

    override fun onSearchTextChanged(text: String) {}

    @SuppressLint("NotifyDataSetChanged")
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        // With the detail list open, back returns to the attribute list: the heading resets,
        // pending selections in the view model are cleared and the detail list slides out to the
        // end edge.
        if ((binding as FragmentProductFilterBinding).filterDetailsRecyclerview.visibility == View.VISIBLE) {
            (binding as FragmentProductFilterBinding).amsTitleBar.setTitleBarHeading(resources.getString(R.string.filter))
            adapter.notifyDataSetChanged()
            this.viewModel.selectedValues.clear()
            slideView((binding as FragmentProductFilterBinding).filterDetailsRecyclerview, Gravity.END, false)
            val handler = Handler(Looper.getMainLooper())
            val runnable = androidx.activity.b_2(24, this)
            // The delay matches the 150 ms slide, so the runnable runs once the hide animation has
            // finished.
            handler.postDelayed(runnable, 150L)
        } else {
            // Hands the press to the dispatcher, which reaches the callback registered in onCreate
            // unless a callback added later takes it first.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        // CLEAR empties all three selection collections in the shared view model, then redraws
        // both lists so they show the emptied state.
        this.viewModel.selectedFilterIds.clear()
        this.viewModel.selectedValues.clear()
        this.viewModel.appliedValues.clear()
        adapter.notifyDataSetChanged()
        // The detail list's adapter exists once an attribute has been opened.
        if (::subAdapter.isInitialized) {
            subAdapter.notifyDataSetChanged()
        }
    }

    override fun onTitleClick() {}

    /**
     * The back callback is tied to this fragment's lifecycle, so it is active only while the
     * fragment is started. Inside a HomeActivity it removes this fragment through that activity;
     * elsewhere it pops the back stack. Any exception is printed rather than rethrown.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val activity = activity
        val callback = activity?.onBackPressedDispatcher
        callback?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    val activity = requireActivity()
                    if (activity is HomeActivity) {
                        val homeActivity = requireActivity() as HomeActivity
                        homeActivity.removeFragment(this@ProductFilterFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Shows the bottom navigation again when leaving; a host that is not a HomeActivity makes the
     * cast fail, and the catch absorbs that.
     */
    override fun onPause() {
        super.onPause()
        try {
            val activity = activity as HomeActivity
            activity.showBottomNavigation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the bottom navigation each time the screen resumes, matching the onPause call above.
     */
    override fun onResume() {
        super.onResume()
        try {
            val activity = activity as HomeActivity
            activity.hideBottomNavigation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up the title bar with this fragment as listener, hides the bottom navigation, starts
     * observing filters and wires APPLY.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val rightButtonResId = AMSTitleBar.RightButton.CLEAR
        (binding as FragmentProductFilterBinding).amsTitleBar.setRightButton(rightButtonResId)
        (binding as FragmentProductFilterBinding).amsTitleBar.setTitleBarListener(this)
        (binding as FragmentProductFilterBinding).amsTitleBar.setTitleBarHeading(resources.getString(R.string.filter))
        try {
            val activity = activity as HomeActivity
            activity.hideBottomNavigation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val observer = object : Observer<List<FilterResponse>> {
            // Each emission replaces filterResponses and builds a fresh FilterAdapter over the
            // current selectedFilterIds, with a FilterSelectionHandler bound to this fragment, and
            // then attaches it to the main list with a new vertical layout manager.
            override fun onChanged(value: List<FilterResponse>) {
                val filters = value
                this@ProductFilterFragment.filterResponses.clear()
                this@ProductFilterFragment.filterResponses.addAll(filters)
                val context = requireActivity()
                val selectedFilterIds = this@ProductFilterFragment.getFilterViewModel().selectedFilterIds
                val filterSelectionListener = FilterSelectionHandler(this@ProductFilterFragment)
                this@ProductFilterFragment.adapter = FilterAdapter(context, filters, selectedFilterIds, filterSelectionListener)
                val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                (this@ProductFilterFragment.binding as FragmentProductFilterBinding).filterRecyclerView.layoutManager = layoutManager
                (this@ProductFilterFragment.binding as FragmentProductFilterBinding).filterRecyclerView.isNestedScrollingEnabled = true
                (this@ProductFilterFragment.binding as FragmentProductFilterBinding).filterRecyclerView.adapter = this@ProductFilterFragment.adapter
            }
        }
        // Observed with the view lifecycle owner, so the observer stops when the view is destroyed
        // and is added again for a new view.
        this.getFilterViewModel().filters.observe(this.viewLifecycleOwner, observer)
        val applyButton = (binding as FragmentProductFilterBinding).btnApply
        val applyLabel = "APPLY"
        applyButton.setButtonText(applyLabel)
        applyButton.setOnClickListener(ClickHandler(17, this))
    }

    /**
     * Gives helper classes such as FilterSelectionHandler access to the shared filter view model.
     */
    fun getFilterViewModel(): FilterSortViewModel {
        return this.viewModel
    }

    /**
     * requireActivity throws if the fragment is not attached, so this works only while a host
     * activity exists.
     */
    override fun provideApplication(): Application {
        val activity = requireActivity()
        val app = activity.application
        return app
    }
}
