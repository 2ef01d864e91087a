package androidx.fragment.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** The app's inflate helper for list rows, under the name its adapters use. */
object z0_2 {
    /** Inflates [layout] with the inflater of [parent]'s context into [root]. */
    @JvmStatic
    fun c(parent: ViewGroup, layout: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layout, root, attachToRoot)
}
