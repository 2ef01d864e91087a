package server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.Deflater

/**
 * Replacement for the store's connector API, which can't be had here: one HTTP server on the
 * loopback interface that answers the app's requests from the in-memory [Store] seeded from
 * store.json. All the app's hosts (v1, v2, store API bases, admin API) point at [baseUrl]; paths
 * are taken with repeated slashes folded, and the v2 routes are the v1 routes under "v2/", so
 * "B/products", "B/v2/products" and "B//v2/products" are the same route (see [routePath]).
 * Each request is answered by its client's store, which its client_id header names ([storeFor]).
 *
 * Inside a test: `val server = StoreServer.start(0)` … `server.stop()`.
 * Standalone: `java -cp target/classes:$(cat cp.txt) server.StoreServer 8080 [store.json]`.
 */
class StoreServer private constructor(private val http: HttpServer, private val executor: ExecutorService, val store: Store) {

    val port: Int get() = http.address.port

    val baseUrl: String get() = "http://127.0.0.1:$port"

    fun stop() {
        http.stop(0)
        executor.shutdownNow()
    }

    private val gson = Gson()

    private fun handle(exchange: HttpExchange) {
        try {
            val store = storeFor(exchange.requestHeaders)
            val path = routePath(exchange.requestURI)
            val query = parseQuery(exchange.requestURI.rawQuery)
            val host = exchange.requestHeaders.getFirst("Host")
            val base = if (host.isNullOrEmpty()) baseUrl else "http://$host"
            val segments = path.split("/").filter { it.isNotEmpty() }.map { URLDecoder.decode(it, "UTF-8") }
            val request = Request(exchange.requestMethod, path, segments, query, readBody(exchange), exchange.requestHeaders, base)
            store.accounts.route(request)?.let { return send(exchange, it) }
            store.admin.route(request)?.let { return send(exchange, it) }
            store.orders.route(request)?.let { return send(exchange, it) }
            store.route(request)?.let { return send(exchange, it) }
            if (exchange.requestMethod != "GET" && exchange.requestMethod != "HEAD") {
                return sendJson(exchange, 404, notFound("No route for ${exchange.requestMethod} $path"))
            }
            when {
                path == "/api/init" || path == "/api/wc/init" -> sendJson(exchange, 200, store.initData())
                path == "/api/default" || path == "/api/wc/default" -> sendJson(exchange, 200, store.defaultData(base))
                path == "/settings" -> sendJson(exchange, 200, store.settings())
                path == "/async-dashboard" -> sendJson(exchange, 200, store.dashboard(base))
                path == "/products" || path == "/search-products" -> sendPage(exchange, store.productList(query, base))
                path == "/products/attributes-and-terms" -> sendJson(exchange, 200, store.attributesAndTerms(query))
                path == "/products/reviews" -> sendPage(exchange, store.reviews(query))
                path == "/products/reviews/star-ratings" -> sendJson(exchange, 200, store.starRatings(query))
                segments.size == 3 && path.startsWith("/products/details/") -> sendFound(exchange, segments[2].toIntOrNull()?.let { store.product(it, base) })
                segments.size == 3 && segments[0] == "products" && segments[2] == "variations" ->
                    segments[1].toIntOrNull()?.let { store.variations(it, query, base) }?.let { sendPage(exchange, it) } ?: sendFound(exchange, null)
                segments.size == 4 && segments[0] == "products" && segments[2] == "variations" -> sendFound(exchange, segments[3].toIntOrNull()?.let { store.product(it, base) })
                segments.size == 2 && segments[0] == "products" -> sendFound(exchange, segments[1].toIntOrNull()?.let { store.product(it, base) })
                path == "/categories" -> sendJson(exchange, 200, store.categoryTree(query, base))
                path == "/blogs" -> sendPage(exchange, store.postList(query, base))
                segments.size == 2 && segments[0] == "blogs" -> sendFound(exchange, segments[1].toIntOrNull()?.let { store.post(it, base) })
                path == "/blog-categories" || path == "/blog-categories/categories" -> sendPage(exchange, store.blogCategoryList(query, base))
                segments.size == 2 && segments[0] == "custom-posts" -> store.customList(segments[1], query, base)?.let { sendPage(exchange, it) } ?: sendFound(exchange, null)
                segments.size == 3 && segments[0] == "custom-posts" -> sendFound(exchange, store.customItem(segments[1], segments[2], base))
                path == "/pages" -> sendPage(exchange, store.pageList(query, base))
                segments.size == 2 && segments[0] == "pages" -> sendFound(exchange, segments[1].toIntOrNull()?.let { store.page(it, base) })
                path == "/menu" -> sendFound(exchange, store.menu(query, base))
                path.endsWith(".png") -> send(exchange, 200, "image/png", png(path))
                segments.size == 2 -> store.html(segments[0], segments[1])?.let {
                    send(exchange, 200, "text/html; charset=utf-8", it.toByteArray())
                } ?: sendJson(exchange, 404, notFound("No route for $path"))
                else -> sendJson(exchange, 404, notFound("No route for $path"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            sendJson(exchange, 500, JsonObject().apply {
                addProperty("code", "internal_error")
                addProperty("message", e.toString())
            })
        } finally {
            exchange.close()
        }
    }

    /** The store of the client the request names by its client_id header; the default store for none or an unknown one. */
    private fun storeFor(headers: Headers): Store = headers.getFirst("client_id")?.let { store.stores[it] } ?: store

    /** The request's JSON object body (form fields become string members); empty when there is none. */
    private fun readBody(exchange: HttpExchange): JsonObject {
        val text = exchange.requestBody.use { it.readBytes() }.toString(Charsets.UTF_8).trim()
        if (text.isEmpty()) return JsonObject()
        if (text.startsWith("{")) return JsonParser.parseString(text).asJsonObject
        return JsonObject().apply { parseQuery(text).let { q -> q.keys().forEach { addProperty(it, q.text(it) ?: "") } } }
    }

    private fun send(exchange: HttpExchange, reply: Reply) {
        reply.page?.let { return sendPage(exchange, it) }
        reply.html?.let { return send(exchange, reply.status, "text/html; charset=utf-8", it.toByteArray()) }
        sendJson(exchange, reply.status, reply.body)
    }

    private fun sendFound(exchange: HttpExchange, body: JsonElement?) {
        if (body == null) sendJson(exchange, 404, notFound("Invalid ID.")) else sendJson(exchange, 200, body)
    }

    private fun sendPage(exchange: HttpExchange, page: Store.Paged) {
        exchange.responseHeaders.add("X-WP-Total", page.total.toString())
        exchange.responseHeaders.add("X-WP-TotalPages", page.totalPages.toString())
        sendJson(exchange, 200, page.items)
    }

    private fun sendJson(exchange: HttpExchange, status: Int, body: JsonElement) =
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(body).toByteArray())

    private fun send(exchange: HttpExchange, status: Int, contentType: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        if (exchange.requestMethod == "HEAD") {
            exchange.sendResponseHeaders(status, -1)
            return
        }
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun notFound(message: String) = JsonObject().apply {
        addProperty("code", "rest_no_route")
        addProperty("message", message)
        add("data", JsonObject().apply { addProperty("status", 404) })
    }

    companion object {

        /** Starts the server on port (0 picks a free one), seeded from dataFile. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int, dataFile: File = defaultDataFile()): StoreServer = start(port, Store.load(dataFile))

        /** Starts the server on port (0 picks a free one) with store. */
        @JvmStatic
        fun start(port: Int, store: Store): StoreServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val executor = Executors.newCachedThreadPool { r -> Thread(r, "store-server").apply { isDaemon = true } }
            val server = StoreServer(http, executor, store)
            http.createContext("/") { server.handle(it) }
            http.executor = executor
            http.start()
            return server
        }

        /** store.json: the system property store.data, else stubs/server/store.json under the working directory or its parent. */
        @JvmStatic
        fun defaultDataFile(): File {
            System.getProperty("store.data")?.let { return File(it) }
            return listOf(File("stubs/server/store.json"), File("../stubs/server/store.json")).firstOrNull { it.isFile }
                ?: throw IllegalStateException("store.json not found; run from the project directory or set -Dstore.data=FILE")
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: 8080
            val server = start(port, args.getOrNull(1)?.let { File(it) } ?: defaultDataFile())
            println("Store server on ${server.baseUrl} (admin API ${server.baseUrl}/admin/api/)")
        }

        /**
         * The route of a request: repeated slashes folded, a trailing slash and the "v2" prefix of
         * the v2 routes dropped. A path that starts with "//" reaches the server parsed as
         * "//authority/path", so the authority is put back in front; a bare "//route" can't reach a
         * handler at all (the JDK server finds no context for an empty path), which is why the v2
         * routes carry the prefix.
         */
        fun routePath(uri: URI): String {
            val raw = (if (uri.scheme == null && uri.rawAuthority != null) "/" + uri.rawAuthority else "") + (uri.rawPath ?: "")
            val path = raw.replace(Regex("/+"), "/").trimEnd('/')
            return (if (path == "/v2" || path.startsWith("/v2/")) path.substring(3) else path).ifEmpty { "/" }
        }

        /** Query parameters, decoded; a key may repeat. */
        fun parseQuery(raw: String?): Query {
            val values = linkedMapOf<String, MutableList<String>>()
            raw?.split("&")?.filter { it.isNotEmpty() }?.forEach { part ->
                val eq = part.indexOf('=')
                val key = URLDecoder.decode(if (eq < 0) part else part.substring(0, eq), "UTF-8")
                val value = if (eq < 0) "" else URLDecoder.decode(part.substring(eq + 1), "UTF-8")
                values.getOrPut(key) { mutableListOf() }.add(value)
            }
            return Query(values)
        }

        /** A small one-colour PNG; the colour follows from the path, so each image looks different. */
        fun png(path: String, size: Int = 64): ByteArray {
            val rgb = path.hashCode()
            val raw = ByteArrayOutputStream()
            repeat(size) {
                raw.write(0)
                repeat(size) { raw.write(rgb shr 16 and 0xFF); raw.write(rgb shr 8 and 0xFF); raw.write(rgb and 0xFF) }
            }
            val deflater = Deflater()
            deflater.setInput(raw.toByteArray())
            deflater.finish()
            val compressed = ByteArrayOutputStream()
            val buffer = ByteArray(4096)
            while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer))
            val out = ByteArrayOutputStream()
            val data = DataOutputStream(out)
            data.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
            fun chunk(type: String, body: ByteArray) {
                data.writeInt(body.size)
                val crc = CRC32()
                crc.update(type.toByteArray())
                crc.update(body)
                data.write(type.toByteArray())
                data.write(body)
                data.writeInt(crc.value.toInt())
            }
            val header = ByteArrayOutputStream()
            DataOutputStream(header).apply { writeInt(size); writeInt(size); write(byteArrayOf(8, 2, 0, 0, 0)) }
            chunk("IHDR", header.toByteArray())
            chunk("IDAT", compressed.toByteArray())
            chunk("IEND", ByteArray(0))
            return out.toByteArray()
        }
    }
}

/** A request as the routes read it: its route path and decoded segments, query, JSON body and headers. */
class Request(
    val method: String,
    val path: String,
    val segments: List<String>,
    val query: Query,
    val body: JsonObject,
    private val headers: Headers,
    val base: String
) {
    fun header(name: String): String? = headers.getFirst(name)
}

/** An answer of a route: a status and a JSON body, a page of a list, or an HTML page. */
class Reply(val status: Int, val body: JsonElement, val page: Store.Paged? = null, val html: String? = null) {
    companion object {
        fun ok(body: JsonElement) = Reply(200, body)
        fun page(page: Store.Paged) = Reply(200, page.items, page)
        fun html(status: Int, html: String) = Reply(status, JsonObject(), html = html)

        /** An error as the connector API sends it: code, message and the status under data. */
        fun error(status: Int, code: String, message: String) = Reply(status, JsonObject().apply {
            addProperty("code", code)
            addProperty("message", message)
            add("data", JsonObject().apply { addProperty("status", status) })
        })
    }
}
