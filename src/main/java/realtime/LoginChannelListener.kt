/*
 * Logs the channel subscription and its events under the LoginService tag and reacts to nothing
 * else.
 */
package realtime

import app.utils.DebugLog
import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent

/** Logs the subscription to this device's login channel. */
class LoginChannelListener : ChannelEventListener {

    override fun onSubscriptionSucceeded(channelName: String) {
        DebugLog.log("LoginService", "Subscribed to $channelName")
    }

    /**
     * Only the event name is logged, not its data.
     */
    override fun onEvent(event: PusherEvent) {
        DebugLog.log("LoginService", "Channel event ${event.eventName}")
    }
}
