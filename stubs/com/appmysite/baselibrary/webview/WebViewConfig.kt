// Replaces the maker's base library: settings of AMSWebView.
package com.appmysite.baselibrary.webview

class WebViewConfig {
    /** "0" hides the loading bar; any other value shows it while a page loads. */
    var progressBarVisibility: String = "1"
}
