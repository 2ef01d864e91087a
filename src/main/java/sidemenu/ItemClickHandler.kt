package sidemenu

import android.view.View
import com.appmysite.baselibrary.sidemenu.MenuItem

/**
 * A tap on a root row's arrow: opens the row's sub-menu, or closes it when it is open, tells the
 * sub-menu listener, and rebinds the row so its arrows follow.
 */
class ItemClickHandler(
    private val adapter: SideMenuAdapter,
    private val holder: SideMenuAdapter.MenuViewHolder,
    private val position: Int,
    private val item: MenuItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (item.childItems.isNullOrEmpty()) return
        if (holder.subMenuRecycler.visibility == View.VISIBLE) {
            holder.subMenuRecycler.visibility = View.GONE
        } else {
            adapter.setupSubMenu(holder, position)
        }
        adapter.subMenuListener?.onItemToggled(item)
        adapter.notifyItemChanged(position)
    }
}
