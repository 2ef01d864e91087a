package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/*
 * The stores of the replacement server, one for each client of the connector API. store.json's
 * "stores" lists them: client id and secret, country, site and how the store picker shows them,
 * and under "data" the parts of the seed that are the store's own (its name, init time, products…),
 * laid over the rest of the seed. A store without "data" is the default one. A request names its
 * store by the client id it carries (StoreServer.storeFor).
 */

/** The stores of [seed] by client id; [default] for the entries without data of their own. */
internal fun storesOf(seed: JsonObject, default: Store): Map<String, Store> =
    seed.arr("stores").objects().associate { s ->
        s.str("client_id") to if (s.has("data")) Store(overlay(seed, s.obj("data"))) else default
    }

/** The stores of [seed] as default data's multisite_connected_stores lists them, with each store's app id and name. */
internal fun connectedStores(seed: JsonObject): JsonArray = JsonArray().apply {
    seed.arr("stores").objects().forEachIndexed { i, s ->
        val app = overlay(seed, s.obj("data")).obj("app")
        add(s.deepCopy().apply {
            remove("data")
            addProperty("app_id", app.int("app_id"))
            addProperty("user_id", app.int("user_id"))
            addProperty("app_name", app.str("app_name"))
            addProperty("is_parent", if (i == 0) 1 else 0)
        })
    }
}

/** [base] with [over] laid on it: objects merge member by member, anything else in [over] replaces. */
internal fun overlay(base: JsonObject, over: JsonObject): JsonObject = base.deepCopy().apply {
    for ((key, value) in over.entrySet()) {
        val old = get(key)
        add(key, if (value.isJsonObject && old != null && old.isJsonObject) overlay(old.asJsonObject, value.asJsonObject) else value.deepCopy())
    }
}
