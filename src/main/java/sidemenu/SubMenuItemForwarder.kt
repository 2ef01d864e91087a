package sidemenu

import com.appmysite.baselibrary.sidemenu.AMSSubSideMenuView
import model.MenuItem

/**
 * Forwards a clicked item to the view's subMenuListener, and does nothing while none is set.
 */
class SubMenuItemForwarder(
    val view: AMSSubSideMenuView
) : Function1<MenuItem, Unit> {

    override fun invoke(menuItem: MenuItem) {
        view.subMenuListener?.onSubItemSelected(menuItem)
    }
}
