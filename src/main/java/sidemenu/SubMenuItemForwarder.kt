/*
 * Function object that passes a tapped menu item to the view's sideMenuListener, and does nothing
 * while that listener is null.
 */
package sidemenu

import com.appmysite.baselibrary.sidemenu.AMSSubSideMenuView
import com.appmysite.baselibrary.sidemenu.MenuItem

class SubMenuItemForwarder(
    val view: AMSSubSideMenuView
) : Function1<MenuItem, Unit> {

    override fun invoke(menuItem: MenuItem) {
        view.sideMenuListener?.onMenuItemClick(menuItem)
    }
}
