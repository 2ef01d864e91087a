/*
 * A zero-argument callback that does nothing, for callers that require some function.
 */
package app.ui

internal object NoOpCallback : Function0<Unit> {
    override operator fun invoke() {}
}
