package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The store's customers, part of the replacement server: seeded from store.json's "customers"
 * (id, email, password, first and last name, billing, shipping, reward points), kept in memory.
 * A login hands out a bearer token; the routes that need a customer read it from the request's
 * `Authorization: <token_type> <access_token>` header ([customerOf]).
 */
class Accounts(seed: JsonObject) {

    private val customers = seed.arr("customers").objects().toMutableList()
    private val countries = seed.arr("countries").objects()
    private val tokens = ConcurrentHashMap<String, Int>()

    /** Answers the customer routes; null for a request that isn't one. */
    fun route(req: Request): Reply? = when {
        req.method == "POST" && req.path == "/login" -> login(req.body)
        req.method == "GET" && req.path == "/countries" -> Reply.ok(countries(req.base))
        else -> null
    }

    /** The customer whose token the request carries, or null when it carries none or an unknown one. */
    fun customerOf(req: Request): JsonObject? {
        val token = req.header("Authorization")?.substringAfter(' ')?.trim() ?: return null
        val id = tokens[token] ?: return null
        return synchronized(customers) { customers.firstOrNull { it.int("id") == id } }
    }

    /** The countries the store sells to, each with its states (an empty list for none) and its links. */
    private fun countries(base: String) = JsonArray().apply {
        countries.forEach { c ->
            add(JsonObject().apply {
                addProperty("code", c.str("code"))
                addProperty("name", c.str("name"))
                add("states", c.arr("states").deepCopy())
                add("_links", JsonObject().apply {
                    add("self", link("$base/countries/${c.str("code").lowercase()}"))
                    add("collection", link("$base/countries"))
                })
            })
        }
    }

    private fun link(href: String) = JsonArray().apply { add(JsonObject().apply { addProperty("href", href) }) }

    private fun find(username: String): JsonObject? = synchronized(customers) {
        customers.firstOrNull { it.str("email").equals(username, true) || it.str("username").equals(username, true) }
    }

    private fun login(body: JsonObject): Reply {
        val customer = find(body.str("username"))
        if (customer == null || customer.str("password") != body.str("password")) {
            return Reply.error(403, "incorrect_password", "The username or password you entered is incorrect.")
        }
        return Reply.ok(session(customer))
    }

    /** A new token for [customer], as the login and register routes answer. */
    private fun session(customer: JsonObject): JsonObject {
        val token = UUID.randomUUID().toString()
        tokens[token] = customer.int("id")
        return JsonObject().apply {
            addProperty("token_type", "Bearer")
            addProperty("access_token", token)
            addProperty("email", customer.str("email"))
            add("user", JsonObject().apply {
                addProperty("user_id", customer.int("id"))
                addProperty("email", customer.str("email"))
                addProperty("first_name", customer.str("first_name"))
                addProperty("last_name", customer.str("last_name"))
            })
        }
    }
}
