/*
 * Callbacks a sub-menu raises when an item is selected or toggled.
 */
package sidemenu

import com.appmysite.baselibrary.sidemenu.MenuItem

interface OnSubMenuItemListener {
    fun onItemSelected(menuItem: MenuItem)
    fun onItemToggled(menuItem: MenuItem)
}
