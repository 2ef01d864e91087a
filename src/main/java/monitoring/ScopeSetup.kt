package monitoring

import io.sentry.IScope
import io.sentry.ScopeCallback

/** Starts each launch's crash-report scope without the breadcrumbs of an earlier one. */
class ScopeSetup(private val id: Int) : ScopeCallback {
    override fun run(scope: IScope) {
        scope.clearBreadcrumbs()
    }
}
