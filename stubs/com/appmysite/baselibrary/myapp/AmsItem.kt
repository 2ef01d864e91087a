// Replaces the maker's base library: one app of the builder account, shown by AMSMyAppsView.
package com.appmysite.baselibrary.myapp

class AmsItem {
    var id: String? = null
    var name: String? = null
    var link: String? = null
}
