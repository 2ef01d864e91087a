package sidemenu

import android.view.View
import com.appmysite.baselibrary.sidemenu.MenuItem

/**
 * A tap on a nested row's arrow: opens or closes that row's own sub-menu, tells the sub-menu
 * listener, and rebinds the row so its arrows follow.
 */
class SubMenuClickHandler(
    private val holder: SubSideMenuAdapter.SubMenuViewHolder,
    private val adapter: SubSideMenuAdapter,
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
