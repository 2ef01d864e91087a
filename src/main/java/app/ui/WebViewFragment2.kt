package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener
import com.appmysite.baselibrary.webview.AMSWebView
import com.peldeno.app220990.ui.activities.HomeActivity

/**
 * The in-app browser: loads the "url" argument in a web view under a title bar (heading
 * "postTitle"; back, or the menu button when opened as a tab with "fromBottom"). A web view nested
 * in the home dashboard ("is_nested_webview") has no title bar and takes the height of its page
 * instead of the screen.
 */
class WebViewFragment2 : Fragment(), TitleBarListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = AMSWebView(requireContext())
        val nested = arguments?.getBoolean("is_nested_webview") == true
        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (nested) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        )
        webView.setBackgroundColor(android.graphics.Color.WHITE)
        arguments?.getString("url")?.let { if (it.isNotEmpty()) webView.loadUrl(it) }
        if (nested) return webView

        val titleBar = AMSTitleBar(requireContext())
        titleBar.setTitleBarHeading(arguments?.getString("postTitle").orEmpty())
        val fromBottom = arguments?.getBoolean("fromBottom") == true
        titleBar.setLeftButton(if (fromBottom && (requireActivity() as HomeActivity).hasMenu()) AMSTitleBar.LeftButton.MENU else AMSTitleBar.LeftButton.BACK)
        titleBar.setTitleBarListener(this)
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(android.graphics.Color.WHITE)
            // Taps on this screen stay here instead of reaching the screen under it.
            isClickable = true
            addView(titleBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    override fun onSearchTextChanged(text: String) {}

    override fun onTitleClick() {}

    override fun onSearchClose() {}
}
