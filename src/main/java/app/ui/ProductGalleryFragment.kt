/*
 * Shows a full-screen product image gallery. It builds its view binding by checking each required
 * child, hides the host's bottom navigation while open, and uses a cached app setting to choose
 * between a horizontal thumbnail strip and tab indicators. Each time the shared product-image
 * LiveData emits, the fragment rebuilds the pager adapter, page callback, tab mediator and
 * thumbnail adapter around one image list, then jumps to the selected image. selectImage only
 * works after the first emission, because that is when allProductImagesAdapter gets assigned.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.u2_2
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment
import app.base.ItemAdapter
import app.network.ServiceLocator
import app.network.api.ApiService
import app.network.api.PreferenceCache
import app.repository.SplashRepository
import com.peldeno.app220990.databinding.GalleryBinding
import app.viewmodel.AppConfigViewModel
import app.viewmodel.ProductDetailViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Image
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.ui.activities.HomeActivity

class ProductGalleryFragment :
    BaseFragment<AppConfigViewModel, GalleryBinding, SplashRepository>() {
    /**
     * Scoped to the activity, so the gallery reads the same image state as the screen that opened
     * it.
     */
    private val viewModel: ProductDetailViewModel by activityViewModels()
    /**
     * Assigned only inside the LiveData observer, so reading it before the first emission throws
     * UninitializedPropertyAccessException.
     */
    lateinit var allProductImagesAdapter: ItemAdapter<Image>
    /**
     * Replaced by the model's list on each emission and shared by the pager and thumbnail
     * adapters.
     */
    var images = arrayListOf<Image>()
    lateinit var defaultData: DefaultData

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun selectImage(
            productGalleryFragment: ProductGalleryFragment,
            selectedIndex: Int,
            list: ArrayList<Image>
        ) {
            // Clears every flag except one: with selectedIndex 2 and four images, only the third
            // is marked. An out-of-range or negative index leaves all images unselected.
            list.forEachIndexed { index, t ->
                t.isSelected = index == selectedIndex
            }
            productGalleryFragment.allProductImagesAdapter.setItems(list)
        }

    }

    override fun provideApplication(): Application {
        return requireActivity().application
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): GalleryBinding {
        // Inflated without attaching to the container; the root must be a FrameLayout for the cast
        // below.
        val view = inflater.inflate(R.layout.fragment_gallery, container, false)
        // Every required child is looked up in turn; the first missing one is reported by its id
        var id = R.id.ams_title_bar
        val titleBar = u2_2.z(view, R.id.ams_title_bar) as AMSTitleBar?
        if (titleBar != null) {
            id = R.id.cv_cancel
            val cvCancel = u2_2.z(view, R.id.cv_cancel) as CardView?
            if (cvCancel != null) {
                id = R.id.iv_cancel
                // The cancel icon is only checked for presence and is not kept in the binding.
                if ((u2_2.z(view, R.id.iv_cancel) as ImageView?) != null) {
                    id = R.id.rv_all_product_images
                    val rvAllProductImages =
                        u2_2.z(view, R.id.rv_all_product_images) as RecyclerView?
                    if (rvAllProductImages != null) {
                        id = R.id.tab_layout
                        val tabLayout = u2_2.z(view, R.id.tab_layout) as TabLayout?
                        if (tabLayout != null) {
                            id = R.id.view_pager
                            val viewPager = u2_2.z(view, R.id.view_pager) as ViewPager2?
                            if (viewPager != null) {
                                return GalleryBinding(
                                    view as FrameLayout,
                                    titleBar,
                                    cvCancel,
                                    rvAllProductImages,
                                    tabLayout,
                                    viewPager
                                )
                            }
                        }
                    }
                }
            }
        }
        // id holds the last lookup attempted, so if tab_layout is missing, the message names
        // tab_layout.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getViewModelClass(): Class<AppConfigViewModel> =
        AppConfigViewModel::class.java

    override fun createRepository(): SplashRepository {
        return SplashRepository(
            ServiceLocator.create(remoteDataSource) as ApiService
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle and enabled from the start, so it intercepts back
        // presses while the gallery is shown.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        if(requireActivity() is HomeActivity){
                            (requireActivity() as HomeActivity).showBottomNavigation()
                            (requireActivity() as HomeActivity).removeFragment(this@ProductGalleryFragment)
                        }else{
                            (requireActivity().supportFragmentManager).popBackStack()
                        }
                    } catch (e: Exception) {
                        // Failures such as requireActivity on a detached fragment are printed and
                        // swallowed, so that back press does nothing.
                        e.printStackTrace()

                    }
                }
            })

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as HomeActivity).hideBottomNavigation()
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
        binding.titleBar.setTitleVisibility(View.GONE)


        // Makes sure the cache singleton exists before the cached defaults are read.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        defaultData = PreferenceCache.getDefaultData(requireContext())

        val show_images_as_thumbnails_in_gallery =
            defaultData.theme?.app_settings?.product_settings?.show_images_as_thumbnails_in_gallery
        // A value of 1 shows thumbnails, any other value such as 0 shows tab indicators, and a
        // null anywhere in the settings chain falls back to thumbnails.
        if (show_images_as_thumbnails_in_gallery != null) {

            if (show_images_as_thumbnails_in_gallery == 1) {

                binding.rvAllProductImages.visibility = View.VISIBLE
                binding.tabLayout.visibility = View.GONE
            } else {

                binding.rvAllProductImages.visibility = View.GONE
                binding.tabLayout.visibility = View.VISIBLE
            }
        } else {
            binding.rvAllProductImages.visibility = View.VISIBLE
            binding.tabLayout.visibility = View.GONE

        }


        // Kept outside the observer so each emission can undo the previous emission's
        // registration.
        var registeredPageCallback: ViewPager2.OnPageChangeCallback? = null
        var tabLayoutMediator: TabLayoutMediator? = null
        viewModel.productImageLive.observe(viewLifecycleOwner) { model ->

            val selectedIndex = model.selectedImage
            // The old list is cleared only when a different list arrives; clearing when both are
            // the same object would empty the incoming data.
            if (images !== model.imagesList) images.clear()
            images = model.imagesList
            binding.viewPager.adapter =
                ItemAdapter<Image>(R.layout.layout_item_gallery, images, ProductImageBinder2)

            // Without this, every emission would add another callback, and each page change would
            // fire once per emission received.
            registeredPageCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
            val pageSelectedCallback =
                PageSelectedCallback(this)
            registeredPageCallback = pageSelectedCallback
            binding.viewPager.registerOnPageChangeCallback(
                pageSelectedCallback
            )
            // Posted so it runs after this observer returns and the new adapter is in place; false
            // makes it jump without animation.
            binding.viewPager.post {
                binding.viewPager.setCurrentItem(model.selectedImage, false)
            }

            // The tabs only serve as page indicators, so they need no configuration
            tabLayoutMediator?.detach()
            tabLayoutMediator =
                TabLayoutMediator(
                    binding.tabLayout,
                    binding.viewPager
                ) { _, _ -> }.also { it.attach() }

            // Recreated on every emission as a left-to-right horizontal list.
            binding.rvAllProductImages.layoutManager =
                LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false
                )

            // Uses the same images list as the pager, so both show the same order, and selectImage
            // later refreshes this adapter.
            allProductImagesAdapter = ItemAdapter(
                R.layout.layout_item_secondary_gallery,
                images,
                ProductImageBinder(this)
            )

            binding.rvAllProductImages.adapter =
                allProductImagesAdapter
        }
        // Does the same as the back handler, but without catching exceptions.
        binding.cvCancel.setOnClickListener {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).showBottomNavigation()
                (requireActivity() as HomeActivity).removeFragment(this)
            } else {
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }
}
