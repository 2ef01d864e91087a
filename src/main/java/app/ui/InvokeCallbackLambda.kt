/*
 * Wraps a no-argument callback in a function object that simply calls it.
 */
package app.ui

class InvokeCallbackLambda(private val callback: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
