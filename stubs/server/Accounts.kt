package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The store's customers, part of the replacement server: seeded from store.json's "customers"
 * (id, email, password, first and last name, billing, shipping, reward points, and the ids of the
 * social accounts linked to them), kept in memory. A login or a registration hands out a bearer
 * token; the routes that need a customer read it from the request's
 * `Authorization: <token_type> <access_token>` header ([customerOf]) and answer 401 without one.
 */
class Accounts(seed: JsonObject) {

    private val customers = seed.arr("customers").objects().toMutableList()
    private val countries = seed.arr("countries").objects()
    private val tokens = ConcurrentHashMap<String, Int>()

    /** Answers the customer routes; null for a request that isn't one. */
    fun route(req: Request): Reply? = when {
        req.method == "POST" && req.path == "/login" -> login(req.body)
        req.method == "POST" && req.path == "/verify-user" -> verifyUser(req.body)
        req.method == "POST" && req.path == "/register" -> register(req.body)
        req.method == "POST" && req.path == "/send-password-reset-link" -> sendResetLink(req.body)
        req.method == "GET" && req.path == "/countries" -> Reply.ok(countries(req.base))
        req.path.startsWith("/user/") -> userRoute(req)
        else -> null
    }

    /** The signed-in customer's routes: auth cookies, profile (read, save, delete), password. */
    private fun userRoute(req: Request): Reply? {
        val customer = customerOf(req) ?: return Reply.error(401, "rest_not_logged_in", "You are not currently logged in.")
        return when {
            req.method == "GET" && req.path == "/user/auth-cookies" -> Reply.ok(authCookies(customer))
            req.method == "GET" && req.path == "/user/profile" -> Reply.ok(profile(customer))
            req.method == "POST" && req.path == "/user/profile" -> saveProfile(customer, req.body)
            req.method == "POST" && req.path == "/user/profile/change-password" -> changePassword(customer, req.body)
            req.method == "DELETE" && req.path == "/user/profile" -> deleteCustomer(customer)
            else -> null
        }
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

    /**
     * Login type "0" is email and password. The others are social sign-ins (Facebook "1", Google
     * "2"), which carry the service's access token and the account's id there: the customer
     * linked to that id, else the one with the email (the id is linked to it), else a new customer
     * with that email.
     */
    private fun login(body: JsonObject): Reply {
        val type = body.str("login_type").ifEmpty { "0" }
        if (type != "0") return socialLogin(body)
        val customer = find(body.str("username"))
        if (customer == null || customer.str("password") != body.str("password")) {
            return Reply.error(403, "incorrect_password", "The username or password you entered is incorrect.")
        }
        return Reply.ok(session(customer))
    }

    private fun socialLogin(body: JsonObject): Reply {
        val socialId = body.str("social_id")
        val email = body.str("username")
        if (body.str("social_access_token").isEmpty() || socialId.isEmpty()) {
            return Reply.error(403, "invalid_social_login", "The sign-in could not be verified.")
        }
        val customer = synchronized(customers) {
            customers.firstOrNull { socialId in it.arr("social_ids").strings() }
                ?: (if (email.isEmpty()) null else (find(email) ?: newCustomer(email, "", "", "")).apply {
                    add("social_ids", arr("social_ids").apply { add(socialId) })
                })
        } ?: return Reply.error(403, "invalid_social_login", "No account is linked to this sign-in.")
        return Reply.ok(session(customer))
    }

    /** user_login of the customer with that email or user name; empty for none. */
    private fun verifyUser(body: JsonObject): Reply = Reply.ok(JsonObject().apply {
        addProperty("user_login", find(body.str("username"))?.let { it.str("username").ifEmpty { it.str("email") } } ?: "")
    })

    private fun register(body: JsonObject): Reply {
        val email = body.str("email").trim()
        if (email.isEmpty() || body.str("password").isEmpty()) {
            return Reply.error(400, "registration-error-missing-fields", "Please enter an email address and a password.")
        }
        val customer = synchronized(customers) {
            if (find(email) != null) null
            else newCustomer(email, body.str("password"), body.str("first_name"), body.str("last_name")).apply {
                obj("billing").addProperty("phone", body.str("phone"))
            }
        } ?: return Reply.error(400, "registration-error-email-exists", "An account is already registered with your email address.")
        return Reply.ok(session(customer))
    }

    /** A customer added to the store with the next id, no addresses and no points. */
    private fun newCustomer(email: String, password: String, firstName: String, lastName: String) = JsonObject().apply {
        addProperty("id", (customers.maxOfOrNull { it.int("id") } ?: 0) + 1)
        addProperty("email", email)
        addProperty("username", email.substringBefore('@'))
        addProperty("password", password)
        addProperty("first_name", firstName)
        addProperty("last_name", lastName)
        addProperty("points", 0)
        add("billing", JsonObject().apply { addProperty("email", email) })
        add("shipping", JsonObject())
        customers.add(this)
    }

    private fun sendResetLink(body: JsonObject): Reply {
        val customer = find(body.str("email"))
            ?: return Reply.error(404, "invalid_email", "There is no account with that username or email address.")
        return Reply.ok(JsonObject().apply {
            addProperty("message", "A password reset link has been sent to ${customer.str("email")}.")
        })
    }

    /** WordPress's logged-in cookie for the customer's session. */
    private fun authCookies(customer: JsonObject) = JsonObject().apply {
        val expires = System.currentTimeMillis() / 1000 + 14 * 24 * 3600
        addProperty("cookie_name", "wordpress_logged_in_" + Integer.toHexString("store".hashCode()))
        addProperty("cookie_value", "${customer.str("username")}|$expires|${UUID.randomUUID()}")
    }

    /** The customer as the profile routes answer: names, email, addresses and reward points. */
    private fun profile(customer: JsonObject) = JsonObject().apply {
        addProperty("id", customer.int("id"))
        addProperty("email", customer.str("email"))
        addProperty("name", "${customer.str("first_name")} ${customer.str("last_name")}".trim().ifEmpty { customer.str("username") })
        addProperty("first_name", customer.str("first_name"))
        addProperty("last_name", customer.str("last_name"))
        add("billing", customer.obj("billing").deepCopy())
        add("shipping", customer.obj("shipping").deepCopy())
        addProperty("ams_rewards_points_balance", customer.int("points").toString())
    }

    /** Saves the names and the addresses the body carries (an address's fields are merged). */
    private fun saveProfile(customer: JsonObject, body: JsonObject): Reply {
        synchronized(customers) {
            listOf("first_name", "last_name").filter { body.has(it) }.forEach { customer.addProperty(it, body.str(it)) }
            listOf("billing", "shipping").filter { body.get(it)?.isJsonObject == true }.forEach { key ->
                val address = customer.obj(key).also { customer.add(key, it) }
                body.obj(key).entrySet().forEach { (k, v) -> address.add(k, v) }
            }
        }
        return Reply.ok(profile(customer))
    }

    private fun changePassword(customer: JsonObject, body: JsonObject): Reply {
        if (body.str("old_password") != customer.str("password")) {
            return Reply.error(400, "incorrect_password", "The old password is incorrect.")
        }
        if (body.str("new_password").isEmpty() || body.str("new_password") != body.str("confirm_password")) {
            return Reply.error(400, "password_mismatch", "The new passwords do not match.")
        }
        synchronized(customers) { customer.addProperty("password", body.str("new_password")) }
        return Reply.ok(JsonObject().apply { addProperty("message", "Your password has been changed.") })
    }

    /** Removes the customer and ends its sessions; answers the profile it had. */
    private fun deleteCustomer(customer: JsonObject): Reply {
        val id = customer.int("id")
        synchronized(customers) { customers.removeIf { it.int("id") == id } }
        tokens.values.removeIf { it == id }
        return Reply.ok(profile(customer))
    }

    /** A new token for [customer], as the login and register routes answer. */
    private fun session(customer: JsonObject): JsonObject {
        val token = UUID.randomUUID().toString()
        tokens[token] = customer.int("id")
        return JsonObject().apply {
            addProperty("token_type", "Bearer")
            addProperty("access_token", token)
            addProperty("email", customer.str("email"))
            addProperty("isUserLoggedIn", true)
            add("user", JsonObject().apply {
                addProperty("user_id", customer.int("id"))
                addProperty("email", customer.str("email"))
                addProperty("first_name", customer.str("first_name"))
                addProperty("last_name", customer.str("last_name"))
            })
        }
    }
}
