package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The app builder's admin API, part of the replacement server: the builder accounts of store.json's
 * "builders" (name, email, the token a login hands the app, and the client ids of their apps), kept
 * in memory. Each app is one of the server's stores ("stores"): its id is the store's client id, its
 * name the store's app name, its site the store's. Requests carry `Authorization: Bearer <token>`;
 * an unknown token (or one logged out) gets 401.
 */
class Admin(seed: JsonObject) {

    private val stores = connectedStores(seed).objects().associateBy { it.str("client_id") }
    private val builders = seed.arr("builders").objects()
    private val tokens = ConcurrentHashMap<String, JsonObject>().apply {
        builders.forEach { put(it.str("token"), it) }
    }

    /** Answers the admin routes; null for a request that isn't one. */
    fun route(req: Request): Reply? {
        if (req.method != "POST" || !req.path.startsWith("/admin/api/")) return null
        val token = req.header("Authorization")?.substringAfter("Bearer ", "")?.trim().orEmpty()
        val builder = tokens[token] ?: return Reply.error(401, "unauthenticated", "Unauthenticated.")
        return when (req.path) {
            "/admin/api/user/user-app" -> Reply.ok(apps(builder, req.body))
            "/admin/api/user/logout" -> {
                tokens.remove(token)
                Reply.ok(JsonObject().apply { addProperty("message", "Logged out") })
            }
            else -> null
        }
    }

    /** One page of the builder's apps whose name or site contains the body's search: page (from 1) and limit from the body. */
    private fun apps(builder: JsonObject, body: JsonObject): JsonObject {
        val search = body.str("search").trim()
        val apps = builder.arr("apps").strings().mapNotNull { stores[it] }.filter {
            search.isEmpty() || it.str("app_name").contains(search, true) || it.str("store_url").contains(search, true)
        }
        val limit = (body.str("limit").toIntOrNull() ?: 20).coerceIn(1, 100)
        val page = (body.str("page").toIntOrNull() ?: 1).coerceAtLeast(1)
        val from = ((page - 1) * limit).coerceAtMost(apps.size)
        return JsonObject().apply {
            addProperty("message", "success")
            addProperty("total", apps.size)
            add("data", JsonArray().apply {
                apps.subList(from, (from + limit).coerceAtMost(apps.size)).forEach { s ->
                    add(JsonObject().apply {
                        addProperty("id", s.str("client_id"))
                        addProperty("app_name", s.str("app_name"))
                        addProperty("website_url", s.str("store_url"))
                        addProperty("country_name", s.str("country_name"))
                    })
                }
            })
        }
    }
}
