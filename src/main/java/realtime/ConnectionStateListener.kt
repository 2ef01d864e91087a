/*
 * Writes connection events to the debug log under the LoginService tag and does nothing else on a
 * state change or an error.
 */
package realtime

import app.utils.DebugLog
import com.pusher.client.Pusher
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionStateChange

/** Logs the realtime connection's state changes and errors. */
class ConnectionStateListener(private val pusher: Pusher) : ConnectionEventListener {

    override fun onConnectionStateChange(change: ConnectionStateChange) {
        DebugLog.log("LoginService", "State changed from ${change.previousState} to ${change.currentState}")
    }

    /**
     * Only the code and the message go into the log line, not the exception.
     */
    override fun onError(message: String?, code: String?, e: Exception?) {
        DebugLog.log("LoginService", "Connection error $code: $message")
    }
}
