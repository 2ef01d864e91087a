// Replaces the maker's base library: a pull-to-refresh web view with a loading bar.
package com.appmysite.baselibrary.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class AMSWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    @JvmField
    var listener: WebViewListener? = null

    @JvmField
    var keyboardVisible: Boolean = false

    @JvmField
    var defaultBottomPadding: Int = 0

    @JvmField
    val webView: WebView = WebView(context)

    @JvmField
    val swipeRefreshLayout: SwipeRefreshLayout = SwipeRefreshLayout(context)

    /** The view that is padded while the soft keyboard shows. */
    @JvmField
    var rootView: View? = this

    private var config = WebViewConfig()
    private val progressBar = ProgressBar(context).apply { visibility = View.GONE }

    init {
        @SuppressLint("SetJavaScriptEnabled")
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                if (config.progressBarVisibility != "0") progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.visibility = View.GONE
                swipeRefreshLayout.isRefreshing = false
            }
        }
        swipeRefreshLayout.addView(webView)
        swipeRefreshLayout.setOnRefreshListener { webView.reload() }
        addView(swipeRefreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
    }

    fun setConfig(config: WebViewConfig) {
        this.config = config
        if (config.progressBarVisibility == "0") progressBar.visibility = View.GONE
    }

    /** Leaves [height] px at the top for the status bar. */
    fun setStatusHeight(height: Float) {
        setPadding(paddingLeft, height.toInt(), paddingRight, paddingBottom)
    }

    fun setWebViewVisibility(visibility: Int) {
        swipeRefreshLayout.visibility = visibility
    }

    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }
}
