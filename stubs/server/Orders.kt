/*
 * Prices and keeps orders from the seed alone. One flat tax rate applies to every address and
 * shipping line, whereas WooCommerce picks rates by tax class and the customer's location.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID

/**
 * Cart, checkout and orders, part of the replacement server: coupons, reward points, checkout
 * fields, shipping zones and payment gateways seeded from store.json ("coupons", "rewards_settings",
 * "checkout_fields", "shipping_zones", "payment_gateways", "tax_rate"), and the orders placed,
 * kept in memory. Prices come from the seed's products; an order belongs to the customer of the
 * request's Authorization token (none for a guest order). An order is paid when the customer's
 * browser opens its payment page ([payPage]).
 */
class Orders(seed: JsonObject, private val accounts: Accounts) {

    private val products = seed.arr("products").objects()
    private val coupons = seed.arr("coupons").objects()
    private val rewards = seed.obj("rewards_settings")
    private val checkoutFields = seed.obj("checkout_fields")
    private val zones = seed.arr("shipping_zones").objects()
    private val gateways = seed.arr("payment_gateways").objects()
    private val currency = seed.obj("app").str("currency")
    private val currencySymbol = seed.obj("app").str("currency_symbol")

    /** Reward points are answered for while the store runs its points and rewards plugin. */
    private val pointsAndRewards = seed.obj("app").arr("active_plugins").objects()
        .any { it.str("plugin") == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php" }

    /** The store's tax rate in percent, charged on the goods after discounts and on shipping. */
    private val taxRate = seed.str("tax_rate").toDoubleOrNull() ?: 0.0
    private val orders = mutableListOf<JsonObject>()

    /** Answers the cart, checkout and order routes; null for a request that isn't one. */
    fun route(req: Request): Reply? {
        val s = req.segments
        return when {
            req.method == "GET" && s.size == 2 && s[0] == "coupons" -> coupon(s[1])
            req.path == "/pr-settings" || req.path == "/pr-effective-discount" -> when {
                !pointsAndRewards -> Reply.error(404, "rest_no_route", "No route was found matching the URL and request method.")
                req.method == "GET" && req.path == "/pr-settings" -> Reply.ok(rewards.deepCopy())
                req.method == "POST" && req.path == "/pr-effective-discount" -> effectiveDiscount(req.body)
                else -> null
            }
            req.method == "GET" && req.path == "/checkout-fields" -> Reply.ok(checkoutFields.deepCopy())
            req.method == "POST" && req.path == "/applicable-shipping-methods" -> shippingMethods(req.body)
            req.method == "GET" && req.path == "/payment-gateways" -> paymentGateways(req.query.text("shipping_method"))
            req.method == "POST" && req.path == "/create-order" -> accounts.customerOf(req)?.let { createOrder(req, it.int("id")) }
                ?: Reply.error(401, "rest_forbidden", "Sorry, you are not allowed to do that.")
            req.method == "POST" && req.path == "/create-guest-order" -> createOrder(req, 0)
            req.method == "POST" && req.path == "/order-details" -> orderDetails(req.body.str("order_id"))
            req.method == "GET" && req.path == "/orders" -> accounts.customerOf(req)?.let { customerOrders(it.int("id"), req.query) }
                ?: Reply.error(401, "rest_forbidden", "Sorry, you are not allowed to do that.")
            req.method == "GET" && s.size == 3 && s[0] == "checkout" && s[1] == "order-pay" -> payPage(s[2], req.query.text("key"))
            else -> null
        }
    }

    /** What the cart shows as a product's price: its price with the store's tax. */
    fun priceToDisplay(price: String): String = price.toDoubleOrNull()?.let { money(it * (1 + taxRate / 100)) } ?: price

    // ---- coupons and rewards ----

    private fun findCoupon(code: String) = coupons.firstOrNull { it.str("code").equals(code.trim(), true) }

    private fun coupon(code: String): Reply {
        val c = findCoupon(code) ?: return Reply.error(404, "woocommerce_rest_invalid_coupon", "Coupon \"$code\" does not exist!")
        return Reply.ok(JsonArray().apply {
            add(c.deepCopy().apply {
                for (key in listOf("minimum_amount", "maximum_amount")) if (!has(key)) addProperty(key, "0.00")
                for (key in listOf("product_ids", "excluded_product_ids", "product_categories", "excluded_product_categories", "used_by", "email_restrictions")) {
                    if (!has(key)) add(key, JsonArray())
                }
                for (key in listOf("free_shipping", "exclude_sale_items", "individual_use")) if (!has(key)) addProperty(key, false)
                if (!has("usage_count")) addProperty("usage_count", 0)
            })
        })
    }

    /** The discount a number of points is worth under the redeem ratio ("points:amount"), at most the goods' total and the cart's maximum. */
    private fun effectiveDiscount(body: JsonObject): Reply {
        val points = body.str("points").toDoubleOrNull() ?: return Reply.error(400, "invalid_points", "Please enter your reward points")
        val ratio = rewards.str("wc_points_rewards_redeem_points_ratio").split(":")
        val perPoint = (ratio.getOrNull(1)?.toDoubleOrNull() ?: 0.0) / (ratio.getOrNull(0)?.toDoubleOrNull() ?: 1.0)
        var discount = minOf(points * perPoint, subtotal(lines(body.arr("line_items"), "")))
        rewards.str("wc_points_rewards_cart_max_discount").toDoubleOrNull()?.let { discount = minOf(discount, it) }
        return Reply.ok(JsonArray().apply {
            add(JsonObject().apply {
                for (key in listOf("wc_points_rewards_redeem_points_ratio", "wc_points_rewards_cart_min_discount", "wc_points_rewards_cart_max_discount")) {
                    addProperty(key, rewards.str(key))
                }
                addProperty("effective_discount_value", money(discount))
            })
        })
    }

    // ---- shipping and payment ----

    /** The shipping zone of a country: the first that names it, else one that names no country. */
    private fun zoneOf(country: String) = zones.firstOrNull { z -> z.arr("countries").strings().any { it.equals(country, true) } }
        ?: zones.firstOrNull { it.arr("countries").size() == 0 }

    /** The zone's methods for the address's country; free shipping needs its minimum amount or a free-shipping coupon. */
    private fun availableMethods(country: String, goods: Double, couponCodes: List<String>): List<JsonObject> {
        val freeCoupon = couponCodes.any { findCoupon(it)?.bool("free_shipping") == true }
        // The zone is found from the country alone, whereas WooCommerce also matches zones by
        // state and postcode. Free shipping passes here on either a free-shipping coupon or the
        // minimum amount. WooCommerce instead lets the store require a coupon, the minimum, either
        // or both.
        return zoneOf(country)?.arr("methods")?.objects().orEmpty().filter { m ->
            m.str("method_id") != "free_shipping" || freeCoupon || goods >= (m.str("min_amount").toDoubleOrNull() ?: 0.0)
        }
    }

    private fun shippingMethods(body: JsonObject): Reply {
        val codes = body.arr("coupons").objects().map { it.str("code") }
        val lines = lines(body.arr("product_lines"), "")
        val goods = subtotal(lines) - couponDiscount(codes, subtotal(lines))
        return Reply.ok(JsonArray().apply {
            availableMethods(body.obj("shipping").str("country"), goods, codes).forEach { m ->
                val cost = m.str("cost").toDoubleOrNull() ?: 0.0
                add(JsonObject().apply {
                    addProperty("id", m.str("instance_id"))
                    addProperty("method_id", m.str("method_id"))
                    addProperty("title", m.str("title"))
                    addProperty("cost", money(cost))
                    addProperty("tax", money(cost * taxRate / 100))
                })
            }
        })
    }

    /** Every gateway, enabled when the store enables it and it takes the chosen shipping method ("flat_rate:1"). */
    private fun paymentGateways(shippingMethod: String?) = Reply.ok(JsonArray().apply {
        gateways.forEach { g ->
            val forMethods = g.arr("enable_for_methods").strings()
            val takesMethod = forMethods.isEmpty() || forMethods.any { shippingMethod == it || shippingMethod?.substringBefore(':') == it }
            add(JsonObject().apply {
                for (key in listOf("id", "title", "method_title", "description")) addProperty(key, g.str(key))
                addProperty("enabled", g.bool("enabled") && takesMethod)
            })
        }
    })

    // ---- orders ----

    /** A line of an order: the product or variation, its quantity and price. */
    private class Line(val product: JsonObject, val variation: JsonObject?, val quantity: Int) {
        val price: Double get() = (variation ?: product).let { it.str("sale_price").ifEmpty { it.str("regular_price") } }.toDoubleOrNull() ?: 0.0
    }

    /** The lines named by product_id (a product's or a variation's id) and quantity; unknown products are left out. */
    private fun lines(items: JsonArray, base: String): List<Line> = items.objects().mapNotNull { item ->
        val id = item.str("product_id").toIntOrNull() ?: item.str("variation_id").toIntOrNull() ?: return@mapNotNull null
        val quantity = item.str("quantity").toDoubleOrNull()?.toInt() ?: 1
        products.firstOrNull { it.int("id") == id }?.let { return@mapNotNull Line(it, null, quantity) }
        products.firstNotNullOfOrNull { p -> p.arr("variations").objects().firstOrNull { it.int("id") == id }?.let { Line(p, it, quantity) } }
    }

    private fun subtotal(lines: List<Line>) = lines.sumOf { it.price * it.quantity }

    /** The coupons' discount on goods worth [goods]: percent or fixed cart, each only from its minimum amount, at most the goods. */
    private fun couponDiscount(codes: List<String>, goods: Double): Double {
        var discount = 0.0
        for (c in codes.distinct().mapNotNull { findCoupon(it) }) {
            // Only the minimum amount is checked here. WooCommerce also rejects expired coupons,
            // used-up usage limits, maximum amounts, and product, email and individual-use
            // restrictions.
            if (goods < (c.str("minimum_amount").toDoubleOrNull() ?: 0.0)) continue
            val amount = c.str("amount").toDoubleOrNull() ?: 0.0
            discount += if (c.str("discount_type") == "percent") goods * amount / 100 else amount
        }
        return minOf(discount, goods)
    }

    private fun createOrder(req: Request, customerId: Int): Reply {
        val body = req.body
        val lines = lines(body.arr("line_items"), req.base)
        if (lines.isEmpty()) return Reply.error(400, "woocommerce_rest_required_product_reference_missing", "Product ID or SKU is required.")
        val codes = body.arr("coupon_lines").objects().map { it.str("code") }.filter { findCoupon(it) != null }.distinct()
        val subtotal = subtotal(lines)
        val discount = couponDiscount(codes, subtotal)
        val chosen = body.arr("shipping_lines").objects().firstOrNull()
        val method = chosen?.let { line ->
            availableMethods(body.obj("shipping").str("country").ifEmpty { body.obj("billing").str("country") }, subtotal - discount, codes)
                .firstOrNull { it.str("method_id") == line.str("method_id") && it.str("instance_id") == line.str("instance_id") }
        }
        val shippingCost = method?.str("cost")?.toDoubleOrNull() ?: 0.0
        val tax = (subtotal - discount + shippingCost) * taxRate / 100
        val id = synchronized(orders) { (orders.maxOfOrNull { it.int("id") } ?: 1000) + 1 }
        val key = "wc_order_" + UUID.randomUUID().toString().replace("-", "").take(13)
        // Any other status, such as cancelled or failed, becomes pending here, whereas the
        // WooCommerce REST API accepts every registered order status.
        val status = body.str("status").takeIf { it in listOf("pending", "processing", "on-hold", "completed") } ?: "pending"
        val order = JsonObject().apply {
            addProperty("id", id)
            addProperty("order_key", key)
            addProperty("customer_id", customerId)
            addProperty("status", status)
            addProperty("currency", currency)
            addProperty("currency_symbol", currencySymbol)
            addProperty("date_created", now())
            if (status == "processing" || status == "completed") addProperty("date_paid", now()) else add("date_paid", JsonNull.INSTANCE)
            addProperty("payment_method", body.str("payment_method"))
            addProperty("payment_method_title", body.str("payment_method_title"))
            addProperty("customer_note", body.str("customer_note"))
            add("billing", address(body.obj("billing"), true))
            add("shipping", address(body.obj("shipping"), false))
            add("line_items", JsonArray().apply { lines.forEachIndexed { i, line -> add(lineJson(id * 10 + i, line, req.base)) } })
            add("shipping_lines", JsonArray().apply {
                method?.let { m ->
                    add(JsonObject().apply {
                        addProperty("method_id", m.str("method_id"))
                        addProperty("instance_id", m.str("instance_id"))
                        addProperty("method_title", m.str("title"))
                        addProperty("total", money(shippingCost))
                        addProperty("total_tax", money(shippingCost * taxRate / 100))
                    })
                }
            })
            add("coupon_lines", JsonArray().apply {
                codes.forEach { code -> add(JsonObject().apply { addProperty("code", findCoupon(code)!!.str("code")) }) }
            })
            addProperty("discount_total", money(discount))
            addProperty("shipping_total", money(shippingCost))
            addProperty("total_tax", money(tax))
            addProperty("total", money(subtotal - discount + shippingCost + tax))
            val payUrl = "${req.base}/checkout/order-pay/$id/?pay_for_order=true&key=$key"
            addProperty("payment_url", payUrl)
            addProperty("order_checkout_payment_url", payUrl)
        }
        // Stock quantities, total sales and coupon usage counts stay as they were. WooCommerce, by
        // contrast, updates them as an order is paid or put on hold.
        synchronized(orders) { orders.add(order) }
        return Reply.ok(order.deepCopy())
    }

    private fun address(from: JsonObject, withContact: Boolean) = JsonObject().apply {
        val keys = listOf("first_name", "last_name", "company", "address_1", "address_2", "city", "state", "postcode", "country") +
            (if (withContact) listOf("email", "phone") else emptyList())
        keys.forEach { addProperty(it, from.str(it)) }
    }

    private fun lineJson(id: Int, line: Line, base: String) = JsonObject().apply {
        val options = line.variation?.obj("attributes")?.entrySet()?.map { it.key to it.value.asString }.orEmpty()
        val image = line.variation?.str("image")?.ifEmpty { null } ?: line.product.arr("images").strings().firstOrNull()
        addProperty("id", id)
        addProperty("name", line.product.str("name") + if (options.isEmpty()) "" else " - " + options.joinToString(", ") { it.second })
        addProperty("parent_name", if (line.variation != null) line.product.str("name") else "")
        addProperty("product_id", line.product.int("id"))
        addProperty("variation_id", line.variation?.int("id") ?: 0)
        addProperty("quantity", line.quantity)
        addProperty("price", line.price)
        addProperty("subtotal", money(line.price * line.quantity))
        addProperty("total", money(line.price * line.quantity))
        add("image", JsonObject().apply { addProperty("src", if (image == null) "" else "$base/$image") })
        add("meta_data", JsonArray().apply {
            options.forEach { (name, value) -> add(JsonObject().apply { addProperty("display_key", name); addProperty("display_value", value) }) }
        })
    }

    private fun find(id: String): JsonObject? = synchronized(orders) { orders.firstOrNull { it.int("id").toString() == id.trim() } }

    private fun orderDetails(id: String): Reply {
        val order = find(id) ?: return Reply.error(404, "woocommerce_rest_shop_order_invalid_id", "Invalid ID.")
        return Reply.ok(JsonArray().apply { add(order.deepCopy()) })
    }

    /** The customer's orders, newest first, a page at a time (page, per_page). */
    private fun customerOrders(customerId: Int, q: Query): Reply {
        val list = synchronized(orders) { orders.filter { it.int("customer_id") == customerId }.sortedByDescending { it.int("id") } }
        // A per_page outside 1..100 is clamped here, while the WooCommerce REST API rejects a
        // per_page above 100 with a 400 error.
        val perPage = (q.number("per_page")?.toInt() ?: 10).coerceIn(1, 100)
        val page = (q.number("page")?.toInt() ?: 1).coerceAtLeast(1)
        val items = JsonArray().apply { list.drop((page - 1) * perPage).take(perPage).forEach { add(it.deepCopy()) } }
        return Reply.page(Store.Paged(items, list.size, (list.size + perPage - 1) / perPage))
    }

    /**
     * The order's payment page as the customer's browser opens it: with the order's key, an unpaid
     * order is paid (processing, with its payment date).
     */
    private fun payPage(id: String, key: String?): Reply {
        val order = find(id)
        if (order == null || order.str("order_key") != key) {
            return Reply.html(404, page("Order not found", "<p>This payment link is not valid.</p>"))
        }
        synchronized(orders) {
            // Opening the page marks the order paid. WooCommerce only shows the payment form there
            // and sets processing once a gateway confirms the payment.
            if (order.str("status") in listOf("pending", "on-hold", "failed")) {
                order.addProperty("status", "processing")
                order.addProperty("date_paid", now())
            }
        }
        return Reply.html(200, page("Order #$id", "<p>Payment received. Total: ${order.str("total")} $currency</p>"))
    }

    private fun page(title: String, body: String) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>"

    private fun now() = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME).take(19)

    private fun money(value: Double) = String.format(Locale.ROOT, "%.2f", value)
}
