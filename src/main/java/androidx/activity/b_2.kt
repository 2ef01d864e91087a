package androidx.activity

import android.view.Gravity
import app.ui.ProductFilterFragment

/**
 * The app's deferred steps, posted to a handler, chosen by id:
 * 24: the filter list slides back in from the start, once the value list has slid out.
 */
class b_2(private val id: Int, private val capture: Any) : Runnable {
    override fun run() {
        when (id) {
            24 -> {
                val filterFragment = capture as ProductFilterFragment
                filterFragment.slideView(filterFragment.view_binding.filterRecyclerView, Gravity.START, true)
            }
        }
    }
}
