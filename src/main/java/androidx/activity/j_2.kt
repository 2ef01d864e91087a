package androidx.activity

import android.view.Gravity
import app.ui.ProductFilterFragment

/**
 * The app's deferred steps, posted to a view or handler, chosen by id:
 * 22: the selected filter's value list slides in from the end, once the filter list has slid out.
 */
class j_2(private val id: Int, private val capture: Any) : Runnable {
    override fun run() {
        when (id) {
            22 -> {
                val filterFragment = capture as ProductFilterFragment
                filterFragment.slideView(filterFragment.view_binding.filterDetailsRecyclerview, Gravity.END, true)
            }
        }
    }
}
