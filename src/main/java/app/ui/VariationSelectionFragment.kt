/*
 * Shows a product's variation options as a titled list, rendered from variantsLive on the
 * activity-scoped ProductDetailViewModel. The binding is assembled by hand from the inflated
 * layout, and the heading comes from the "title" argument. Each emission replaces the
 * RecyclerView's layout manager and adapter. Only the left title bar button acts, and it delegates
 * to HomeActivity.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.u2_2
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.network.api.ApiService
import app.repository.ProductDetailsRepository
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.ProductDetailsViewModel
import app.base.BaseFragment
import app.base.BaseRepository
import app.base.ItemAdapter
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.peldeno.app220990.R
import com.peldeno.app220990.databinding.VariationSelectionBinding
import com.peldeno.app220990.ui.activities.HomeActivity
import com.appmysite.baselibrary.titlebar.TitleBarListener
import app.network.ServiceLocator

class VariationSelectionFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>() {

    /**
     * Because this is scoped to the activity, every fragment of that activity using
     * activityViewModels receives this same instance.
     */
    val sharedViewModel: ProductDetailViewModel by activityViewModels()

    companion object {
        const val defaultIndex = 0
    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // Children are looked up in order, title bar first and then the list. missingId is
        // advanced before each lookup, so the exception names the first child not found. For
        // example, a layout without rv_variations reports that ID's resource name.
        val view = inflater.inflate(R.layout.fragment_variation_selection, container, false)
        // id of the view reported when a required child is missing
        var missingId = R.id.ams_title_bar
        val titleBar = u2_2.z(view, R.id.ams_title_bar) as AMSTitleBar?
        if (titleBar != null) {
            missingId = R.id.rv_variations
            val variationsList = u2_2.z(view, R.id.rv_variations) as RecyclerView?
            if (variationsList != null) {
                // The root is cast to FrameLayout, so the layout's root view must be one.
                return VariationSelectionBinding(view as FrameLayout, variationsList, titleBar)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createRepository(): BaseRepository {
        // The repository gets an ApiService that ServiceLocator creates from the base class's
        // remoteDataSource.
        return ProductDetailsRepository(ServiceLocator.create(remoteDataSource) as ApiService)
    }

    override fun getViewModelClass(): Class<ProductDetailsViewModel> {
        return ProductDetailsViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // A missing "title" argument gives an empty heading. With no arguments at all, the
            // heading is left unset.
            val titleText = it.getString("title") ?: ""
            (binding as VariationSelectionBinding).titleBar.setTitleBarHeading(titleText)
        }

        sharedViewModel.variantsLive.observe(viewLifecycleOwner, Observer { trend ->
            val rv = (binding as VariationSelectionBinding).variationsList
            // The layout manager and adapter are rebuilt on every emission. trend.first supplies
            // the rows, while OptionRowBinder receives the whole emitted value.
            rv.layoutManager = LinearLayoutManager(requireContext())
            rv.adapter = ItemAdapter(
                R.layout.layout_item_variation_option,
                trend.first,
                OptionRowBinder(
                    trend,
                    this@VariationSelectionFragment
                )
            )
        })

        (binding as VariationSelectionBinding).titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(data: AMSTitleBar.LeftButton) {
                (requireActivity() as HomeActivity).handleTitleBarAction(data, this@VariationSelectionFragment)
            }

            override fun onRightButtonClick(data: AMSTitleBar.RightButton) {

            }

            override fun onTitleClick() {

            }

            override fun onSearchTextChanged(data: String) {

            }

            override fun onSearchClose() {

            }

        })
    }
}
