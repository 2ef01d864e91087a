// Replaces the maker's base library: one block of a page's content (type selects heading, text, image...).
package com.appmysite.baselibrary.custompages

class ListItem {
    var type: Int = 0
    var text: String? = null
    var date: String? = null
    var imageUrl: String? = null
    var ratio: String? = null
    var author: String? = null
    var categories: List<TermItem>? = null
    var tags: List<TermItem>? = null
}
