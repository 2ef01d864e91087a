/*
 * Inflates a fixed layout, then fills its title bar and two text views from the cached default
 * data and the package manager. The back button is passed on to HomeActivity.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.network.api.PreferenceCache
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener
import com.peldeno.app220990.R
import com.peldeno.app220990.ui.activities.HomeActivity

/**
 * The side menu's "about" page: the app's name (from the default data, else the built-in name) and
 * its version, under a title bar with a back button.
 */
class AboutFragment : Fragment(), TitleBarListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_about, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes sure a PreferenceCache instance exists before getDefaultData is read below.
        if (PreferenceCache.instance == null) {
            PreferenceCache.instance = PreferenceCache()
        }
        // An empty app_name falls back to the app_name string resource, so "" shows the built-in
        // name.
        val appName = PreferenceCache.getDefaultData(requireContext()).app_name.ifEmpty { getString(R.string.app_name) }
        val titleBar = view.findViewById<AMSTitleBar>(R.id.ams_title_bar)!!
        titleBar.setTitleBarHeading(getString(R.string.about))
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setTitleBarListener(this)
        view.findViewById<TextView>(R.id.tv_app_name)!!.text = appName
        val context = requireContext()
        // versionName may be null in the package info; an empty string is then formatted into
        // version_name.
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        view.findViewById<TextView>(R.id.tv_version_name)!!.text = getString(R.string.version_name, versionName)
    }

    /**
     * Only the left button is set up, so the back press goes to HomeActivity, which handles it
     * with this fragment.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).handleTitleBarAction(button, this)
    }

    /**
     * No right button, search or title tap is configured, so these callbacks do nothing.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    override fun onSearchTextChanged(text: String) {}

    override fun onTitleClick() {}

    override fun onSearchClose() {}
}
