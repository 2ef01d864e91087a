package channel

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Stand-in for the realtime channel service (Pusher Channels) that LoginService listens to, which
 * can't be had here: a WebSocket server on the loopback interface that speaks the part of the
 * Pusher protocol the app's client uses. A client connects to "/app/<key>" and gets
 * pusher:connection_established (another key gets pusher:error 4001 and is closed);
 * pusher:subscribe gets pusher_internal:subscription_succeeded, pusher:ping gets pusher:pong, and
 * [push] sends an event to the subscribers of a channel.
 *
 * Inside a test: `val channels = ChannelServer.start(0)` … `channels.push(name, "login", data)` … `channels.stop()`.
 * Standalone: `java -cp target/classes:$(cat cp.txt) channel.ChannelServer 8081 [key]`; each line
 * "<channel> <event> <data>" read from the input is pushed.
 */
class ChannelServer private constructor(address: InetSocketAddress, val key: String) : WebSocketServer(address) {

    private val subscribers = ConcurrentHashMap<String, MutableSet<WebSocket>>()
    private val started = CountDownLatch(1)
    private val sockets = AtomicInteger()

    /** The address a client is pointed at (the local environment's shop.realtime.url). */
    val url: String get() = "ws://127.0.0.1:$port"

    /** The channels that have a subscriber now. */
    fun channels(): Set<String> = subscribers.filterValues { it.isNotEmpty() }.keys

    /** Sends [event] with [data] to the subscribers of [channel]; the number reached. */
    fun push(channel: String, event: String, data: String): Int {
        val receivers = subscribers[channel].orEmpty().filter { it.isOpen }
        val message = message(event, channel, data)
        receivers.forEach { it.send(message) }
        return receivers.size
    }

    override fun onStart() = started.countDown()

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        val path = handshake.resourceDescriptor.substringBefore('?')
        if (path != "/app/$key") {
            conn.send(message("pusher:error", null, """{"code":4001,"message":"App key ${path.substringAfterLast('/')} not in this cluster"}"""))
            conn.close(4001)
            return
        }
        val socketId = "${sockets.incrementAndGet()}.${System.nanoTime() % 1_000_000}"
        conn.send(message("pusher:connection_established", null, """{"socket_id":"$socketId","activity_timeout":120}"""))
    }

    override fun onMessage(conn: WebSocket, text: String) {
        val msg = JsonParser.parseString(text).asJsonObject
        val data = msg.get("data")?.let { if (it.isJsonObject) it.asJsonObject else JsonParser.parseString(it.asString).asJsonObject }
        val channel = data?.get("channel")?.asString
        when (msg.get("event")?.asString) {
            "pusher:ping" -> conn.send(message("pusher:pong", null, "{}"))
            "pusher:subscribe" -> if (channel != null) {
                subscribers.getOrPut(channel) { ConcurrentHashMap.newKeySet() }.add(conn)
                conn.send(message("pusher_internal:subscription_succeeded", channel, "{}"))
            }
            "pusher:unsubscribe" -> if (channel != null) subscribers[channel]?.remove(conn)
        }
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        subscribers.values.forEach { it.remove(conn) }
    }

    override fun onError(conn: WebSocket?, ex: Exception) {
        ex.printStackTrace()
    }

    private fun message(event: String, channel: String?, data: String) = JsonObject().apply {
        addProperty("event", event)
        if (channel != null) addProperty("channel", channel)
        addProperty("data", data)
    }.toString()

    companion object {
        /** Starts the server on port (0 picks a free one) for clients of [key], once it listens. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int, key: String = "local-key"): ChannelServer {
            val server = ChannelServer(InetSocketAddress(InetAddress.getLoopbackAddress(), port), key)
            server.isReuseAddr = true
            server.start()
            check(server.started.await(10, TimeUnit.SECONDS)) { "channel server did not start" }
            return server
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.getOrNull(0)?.toInt() ?: 8081, args.getOrNull(1) ?: "local-key")
            println("Channel server on ${server.url} (key ${server.key})")
            generateSequence(::readLine).forEach { line ->
                val parts = line.trim().split(" ", limit = 3)
                if (parts.size == 3) println("pushed to ${server.push(parts[0], parts[1], parts[2])}")
            }
        }
    }
}
