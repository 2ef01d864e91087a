package realtime

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.utils.DebugLog
import com.google.android.gms.internal.measurement.k2_2
import com.google.gson.JsonParser
import com.peldeno.app220990.ui.activities.AuthActivity
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

/**
 * A login pushed from the web builder: the event's data carries the admin token, which is saved
 * as admin_token (read by AuthActivity); the connection is then closed, the service stopped and
 * AuthActivity opened again, which then shows My apps.
 */
class LoginEventListener(private val pusher: Pusher, private val service: Service) : SubscriptionEventListener {

    override fun onEvent(event: PusherEvent) {
        val token = try {
            JsonParser.parseString(event.data).asJsonObject.get("token")?.asString
        } catch (e: Exception) {
            null
        }
        if (token.isNullOrEmpty()) {
            DebugLog.log("LoginService", "Event without a token: ${event.eventName}")
            return
        }
        service.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().putString("admin_token", token).apply()
        k2_2.x = token
        pusher.disconnect()
        service.stopSelf()
        // AuthActivity opens again, now on My apps.
        Handler(Looper.getMainLooper()).post {
            service.startActivity(Intent(service, AuthActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }
}
