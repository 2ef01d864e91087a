package app.ui

import androidx.viewpager2.widget.ViewPager2

/**
 * Passes each position with the fragment's current images to ProductGalleryFragment.selectImage.
 */
class PageSelectedCallback(private val fragment: ProductGalleryFragment)
    : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        ProductGalleryFragment.selectImage(fragment, position, fragment.images)
    }
}
