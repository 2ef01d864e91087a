// Replaces the maker's base library: one category or tag of a post, shown by AMSListView.
package com.appmysite.baselibrary.custompages

class TermItem {
    var id: String? = null
    var name: String? = null
}
