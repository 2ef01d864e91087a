// Replaces the maker's base library: items, colours and layout switches of AMSNewSliderMenu.
package com.appmysite.baselibrary.sidemenu

import com.appmysite.baselibrary.gradient.ColorSpec
import com.appmysite.baselibrary.gradient.StatusBadge

class ComposeMenuState {
    var primaryMenuItems: List<MenuItem> = emptyList()
    var secondaryMenuItems: List<MenuItem> = emptyList()
    var menuBackground: StatusBadge? = null
    var menuText: String? = null
    var menuBarType: String? = null
    var menuLogoUrl: String? = null
    var isPreviewMode: Boolean = false
    var menuBorderColor: ColorSpec? = null
    var menuTextColor: ColorSpec? = null
    var primaryTextColor: ColorSpec? = null
    var primaryIconColor: ColorSpec? = null
    var primaryGridBorderColor: ColorSpec? = null
    var primaryGridBackground: StatusBadge? = null
    var primaryIconShape: String? = null
    var primaryShowGrid: Boolean = false
    var primaryShowText: Boolean = true
    var primaryShowIcons: Boolean = true
    var primaryGridColumn: Int? = null
    var secondaryTextColor: ColorSpec? = null
    var secondaryIconColor: ColorSpec? = null
    var secondaryGridBorderColor: ColorSpec? = null
    var secondaryGridBackground: StatusBadge? = null
    var secondaryIconShape: String? = null
    var secondaryShowGrid: Boolean = false
    var secondaryShowText: Boolean = true
    var secondaryShowIcons: Boolean = true
    var secondaryGridColumn: Int? = null
}
