package androidx.activity

import android.view.Gravity
import android.view.View
import app.ui.ProductFilterFragment

/**
 * The app's deferred steps, posted to a view or handler, chosen by id:
 * 21: the banner background view takes its parent's height once the banner has been laid out.
 * 22: the selected filter's value list slides in from the end, once the filter list has slid out.
 */
class j_2(private val id: Int, private val capture: Any) : Runnable {
    override fun run() {
        when (id) {
            21 -> {
                val view = capture as View
                val parent = view.parent as View
                val params = view.layoutParams
                params.height = parent.height
                view.layoutParams = params
            }
            22 -> {
                val filterFragment = capture as ProductFilterFragment
                filterFragment.slideView(filterFragment.view_binding.filterDetailsRecyclerview, Gravity.END, true)
            }
        }
    }
}
