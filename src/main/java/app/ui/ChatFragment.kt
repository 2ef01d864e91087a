/*
 * Once the view exists, reads the customer support modules from the cached default data. It titles
 * the screen from the chat setting and loads a module page in a JavaScript-enabled web view. The
 * back button goes to HomeActivity.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.network.api.PreferenceCache
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener
import com.peldeno.app220990.R
import com.peldeno.app220990.ui.activities.HomeActivity

/**
 * Customer support chat, opened from the profile and settings screens: the page of the first
 * active support module, shown in a web view under a title bar with a back button.
 */
class ChatFragment : Fragment(), TitleBarListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the cache instance if none exists yet, before the default data is read.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        val supportModules = PreferenceCache.getDefaultData(requireContext())
            .theme?.subscription_add_ons?.customer_support_modules
        val titleBar = view.findViewById<AMSTitleBar>(R.id.ams_title_bar)!!
        // A missing or empty chat link text falls back to the chat string resource.
        titleBar.setTitleBarHeading(
            supportModules?.chatSetting?.chatLinkTextInSettings?.takeIf { it.isNotEmpty() } ?: getString(R.string.chat)
        )
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setTitleBarListener(this)
        val webView = view.findViewById<WebView>(R.id.web_view)!!
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this web view instead of handing them
        // to a browser.
        webView.webViewClient = WebViewClient()
        // Only modules with module_status 1 count, and the first in list order wins, so two active
        // modules give the earlier one's page.
        val url = supportModules?.data?.firstOrNull { it.module_status == 1 }?.module_url
        // With no active module, or an empty URL, the web view stays blank.
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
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
