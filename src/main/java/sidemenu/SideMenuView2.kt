/*
 * Contract for a view that takes a title and a side-menu listener.
 */
package sidemenu

import com.appmysite.baselibrary.sidemenu.SideMenuListener

interface SideMenuView2 {
    fun setTitleName(title: String)
    fun setAMSSideSubMenuListener(listener: SideMenuListener)
}
