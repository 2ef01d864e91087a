package app.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.peldeno.app220990.ui.activities.HomeActivity

/**
 * Starts [activityClass] with [bundle] as its extras. flagActivityClearTop brings an existing copy to
 * the top instead of stacking a new one; shouldFinish closes this activity afterwards.
 */
fun Activity.redirectTo(
    activityClass: Class<out Activity>,
    bundle: Bundle? = null,
    flagActivityClearTop: Boolean = false,
    shouldFinish: Boolean = false
) {
    val intent = Intent(this, activityClass)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    if (flagActivityClearTop) {
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
    startActivity(intent)
    if (shouldFinish) {
        finish()
    }
}

/** Opens a new [fragmentClass] with [arguments] on top of the home window's stack. */
fun FragmentActivity.replace(fragmentClass: Class<out Fragment>, arguments: Bundle?) {
    val fragment = fragmentClass.getDeclaredConstructor().newInstance()
    fragment.arguments = arguments
    (this as HomeActivity).loadFragment(fragment, true)
}
