/*
 * Shows a page in an AMSSimpleWebView under the fixed heading "Terms & Conditions", loading the
 * address passed in the "url" argument. createBinding supplies the single required view,
 * onViewCreated normalises the address and starts loading with the progress view shown, and the
 * back callback registered in onCreate removes the fragment. Failures while reading arguments or
 * loading are printed and leave the web view empty.
 */
package app.ui

import androidx.lifecycle.ViewModel
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.base.BaseRepository
import com.peldeno.app220990.databinding.FragmentSimpleWebViewBinding
import app.network.ServiceLocator
import app.network.api.ApiService
import app.repository.SplashRepository
import app.viewmodel.AppConfigViewModel
import com.appmysite.baselibrary.webview.AMSSimpleWebView
import com.peldeno.app220990.R
import com.peldeno.app220990.ui.activities.HomeActivity

class WebViewFragment : BaseFragment<ViewModel, ViewBinding, BaseRepository>() {

    /**
     * Set in onViewCreated from the binding; reading it before then throws.
     */
    lateinit var amsSimpleWebview: AMSSimpleWebView


    /**
     * Builds the base fragment's repository as a SplashRepository over the ApiService made from
     * remoteDataSource.
     */
    override fun createRepository(): BaseRepository {
        val table = remoteDataSource
        val value = ServiceLocator.create(table)
        val service = value as ApiService
        val splashRepository = SplashRepository(service)
        return splashRepository
    }

    /**
     * The base class creates an AppConfigViewModel for this fragment; nothing in this file uses it
     * directly.
     */
    override fun getViewModelClass(): Class<AppConfigViewModel> {
        return AppConfigViewModel::class.java
    }

    /**
     * The layout must contain the web view and have a FrameLayout root; a missing view raises an
     * error naming its resource id.
     */
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_simple_web_view, group, false)
        val webView = view.findViewById<AMSSimpleWebView>(R.id.simple_webview)
        if (webView == null) {
            val resourceName = view.resources.getResourceName(R.id.simple_webview)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val result = FragmentSimpleWebViewBinding(view as FrameLayout, webView)
        return result
    }


    /**
     * Same back handling as the other fragments: HomeActivity removes this fragment, any other
     * host pops the back stack, and exceptions are only printed.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val activity = activity
        val callback = activity?.onBackPressedDispatcher
        callback?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    val activity = requireActivity()
                    if (activity is HomeActivity) {
                        val homeActivity = requireActivity() as HomeActivity
                        homeActivity.removeFragment(this@WebViewFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            app.utils.DebugLog.log("WebviewMain", "ActivityCreated")
            val arguments = arguments
            this.amsSimpleWebview = (binding as FragmentSimpleWebViewBinding).simpleWebview
            this.amsSimpleWebview.setTitleHeading("Terms & Conditions")
            try {
                // A missing arguments bundle throws here and reaches the inner catch, so nothing
                // is loaded.
                var url = arguments!!.getString("url")
                if (!URLUtil.isNetworkUrl(url)) {
                    url = "http://" + url
                }
                val webView = this.amsSimpleWebview
                if (url!!.isNotEmpty()) {
                    // The progress view is shown before loading starts; the !! calls throw if the
                    // web view's parts are null, which also lands in the catch below.
                    val progressView = webView.progressView!!
                    progressView.visibility = View.VISIBLE
                    val browser = webView.webView!!
                    browser.loadUrl(url)
                }
            } catch (e: Exception) {
                // Failures in address handling or loading are printed and leave the fragment
                // showing an empty web view.
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * requireActivity throws when the fragment is detached, so callers need an attached fragment.
     */
    override fun provideApplication(): Application {
        val activity = requireActivity()
        val app = activity.application
        return app
    }
}
