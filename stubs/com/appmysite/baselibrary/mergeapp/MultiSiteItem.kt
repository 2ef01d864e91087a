// Replaces the maker's base library: one connected store shown by AMSMergeAppView.
package com.appmysite.baselibrary.mergeapp

class MultiSiteItem {
    var clientId: String? = null
    var clientSecret: String? = null
    var appName: String? = null
    var countryName: String? = null
    var storeUrl: String? = null
    var imageUrl: String? = null
    var showAppIcon: Int? = null
    var showAppName: Int? = null
    var showCountryFlag: Int? = null
    var showCountryName: Int? = null
    var showSiteUrl: Int? = null
}
