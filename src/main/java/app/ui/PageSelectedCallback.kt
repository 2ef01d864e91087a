package app.ui

import androidx.viewpager2.widget.ViewPager2

/**
 * Passes each position with the fragment's current images to GalleryFragment.selectImage.
 */
class PageSelectedCallback(private val fragment: GalleryFragment)
    : ViewPager2.e_2() {

    override fun c(position: Int) {
        GalleryFragment.selectImage(fragment, position, fragment.images)
    }
}
