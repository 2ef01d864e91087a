package app.sentry.curve

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.internal.measurement.k2_2
import io.sentry.IScope
import io.sentry.ScopeCallback

/**
 * MainActivity's two small callbacks, chosen by id: 19 keeps the launch screen's content above the
 * navigation bar while it draws under the transparent status bar; 20 tags crash reports with the
 * environment.
 */
class TabConfigurator(private val id: Int) : OnApplyWindowInsetsListener, ScopeCallback {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bars.bottom)
        return insets
    }

    override fun run(scope: IScope) {
        scope.setTag("environment", k2_2.t)
    }
}
