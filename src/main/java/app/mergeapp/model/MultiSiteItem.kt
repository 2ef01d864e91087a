package app.mergeapp.model

/** One connected store in the multi-store list. The show flags are 1 for shown. */
class MultiSiteItem {
    var clientId: String? = null
    var clientSecret: String? = null
    var appName: String? = null
    var countryName: String? = null
    var imageUrl: String? = null
    var storeUrl: String? = null
    var showAppIcon: Int? = null
    var showAppName: Int? = null
    var showCountryFlag: Int? = null
    var showCountryName: Int? = null
    var showSiteUrl: Int? = null
}
