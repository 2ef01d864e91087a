/*
 * Function object that runs the wrapped no-argument action on every invoke.
 */
package app.ui

private class ActionInvoker(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
