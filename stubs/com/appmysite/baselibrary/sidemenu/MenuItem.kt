// Replaces the maker's base library: one entry of the side menus.
package com.appmysite.baselibrary.sidemenu

class MenuItem {
    var title: String? = null
    var itemTitle: String? = null
    var icon: String? = null
    var isIconBlack: Boolean = false
    var type: String? = null
    var status: Int? = null
    var url: String? = null
    var screen: String? = null
    var slug: String? = null
    var restBase: String? = null
    var postType: String? = null
    var objectTitle: String? = null
    var objectId: String? = null
    var objectType: String? = null
    var isPro: Boolean = false
    var childItems: List<MenuItem>? = null
}
