package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.appmysite.baselibrary.webview.AMSWebView

/**
 * The in-app browser: loads the "url" argument in a web view. A web view nested in the home
 * dashboard ("is_nested_webview") takes the height of its page instead of the screen.
 */
class WebViewFragment2 : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = AMSWebView(requireContext())
        val nested = arguments?.getBoolean("is_nested_webview") == true
        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (nested) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        )
        webView.setBackgroundColor(android.graphics.Color.WHITE)
        arguments?.getString("url")?.let { if (it.isNotEmpty()) webView.loadUrl(it) }
        return webView
    }
}
