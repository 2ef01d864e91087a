package app.sentry.curve

import io.sentry.Sentry
import io.sentry.android.core.SentryAndroidOptions
import kotlin.jvm.internal.Ref

/**
 * Crash-reporting options set at launch: the environment name MainActivity worked out. No DSN is
 * set, so nothing is sent.
 */
class RefreshListener(
    private val id: Int,
    private val environment: Ref.ObjectRef<String>
) : Sentry.OptionsConfiguration<SentryAndroidOptions> {

    override fun configure(options: SentryAndroidOptions) {
        options.environment = environment.element
    }
}
