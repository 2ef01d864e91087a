/*
 * Answers the catalogue, blog, custom post, page and menu routes from the parsed seed rather than
 * from a database. Reviews are the only data this class adds at run time, so products, posts and
 * their counts stay as loaded.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The replacement server's store: the catalogue, blog, pages, menus, settings and home sections of
 * store.json, kept in memory. Every answer is computed here from the request's parameters; base
 * is the server's address as the client reached it, and every link and image is made absolute
 * with it.
 */
class Store(seed: JsonObject) {

    private val data: JsonObject = seed
    val initUpdatedAt: String = seed.str("init_updated_at")
    private val categories = seed.arr("categories").objects()
    private val products = seed.arr("products").objects()
    private val reviews: MutableList<JsonObject> = CopyOnWriteArrayList(seed.arr("reviews").objects())
    private val blogCategories = seed.arr("blog_categories").objects()
    private val posts = seed.arr("posts").objects()
    private val pages = seed.arr("pages").objects()
    private val menus = seed.arr("menus").objects()
    private val customTypes = seed.obj("custom_posts").arr("types").objects()
    private val customTaxonomies = seed.obj("custom_posts").arr("taxonomies").objects()
    private val customTerms = seed.obj("custom_posts").arr("terms").objects()
    private val customItems = seed.obj("custom_posts").arr("items").objects()
    private val colors = seed.obj("colors")
    val accounts = Accounts(seed)
    val admin = Admin(seed)

    /** The server's stores by client id (store.json "stores"); this one where it is the default. */
    val stores: Map<String, Store> by lazy { storesOf(data, this) }
    val orders = Orders(seed, accounts)

    /**
     * The app's endpoint keys and their routes, the defaults of the ApiAmsWc* getters (the applicable
     * shipping method's default, "verify-cart-items", is the cart check's route, so it gets its own).
     * The v2 routes are the same under "v2/".
     */
    private val routes = linkedMapOf(
        "api_ams_wc_get_all_blog_categories" to "blog-categories",
        "api_ams_wc_get_all_categories" to "categories",
        "api_ams_wc_get_all_settings" to "settings",
        "api_ams_wc_get_applicable_shipping_method" to "applicable-shipping-methods",
        "api_ams_wc_get_async_dashboard" to "async-dashboard",
        "api_ams_wc_get_blogs" to "blogs",
        "api_ams_wc_get_checkout_fields" to "checkout-fields",
        "api_ams_wc_get_countries" to "countries",
        "api_ams_wc_get_coupon" to "coupons",
        "api_ams_wc_get_custom_posts" to "custom-posts",
        "api_ams_wc_get_menu" to "menu",
        "api_ams_wc_get_order_details" to "order-details",
        "api_ams_wc_get_orders" to "orders",
        "api_ams_wc_get_pages" to "pages",
        "api_ams_wc_get_payment_gateways" to "payment-gateways",
        "api_ams_wc_get_pr_effective_discount" to "pr-effective-discount",
        "api_ams_wc_get_pr_settings" to "pr-settings",
        "api_ams_wc_get_product_attributes_and_terms" to "products/attributes-and-terms",
        "api_ams_wc_get_product_details" to "products/details",
        "api_ams_wc_get_product_reviews" to "products/reviews",
        "api_ams_wc_get_product_reviews_star_ratings" to "products/reviews/star-ratings",
        "api_ams_wc_get_products" to "products",
        "api_ams_wc_get_search_products" to "search-products",
        "api_ams_wc_get_user_auth_cookies" to "user/auth-cookies",
        "api_ams_wc_get_user_profile" to "user/profile",
        "api_ams_wc_login" to "login",
        "api_ams_wc_post_create_guest_order" to "create-guest-order",
        "api_ams_wc_post_create_order" to "create-order",
        "api_ams_wc_post_product_reviews" to "products/reviews",
        "api_ams_wc_post_send_password_reset_link" to "send-password-reset-link",
        "api_ams_wc_post_user_profile_change_password" to "user/profile/change-password",
        "api_ams_wc_register" to "register",
        "api_ams_wc_verify_user" to "verify-user"
    )

    // ---- app configuration ----

    fun initData(): JsonObject = JsonObject().apply { addProperty("init_updated_at", initUpdatedAt) }

    fun defaultData(base: String): JsonObject {
        val out = data.obj("app").deepCopy()
        val theme = data.obj("theme").deepCopy()
        theme.obj("base_style").add("header_secondary_color_object", colorObject(colors.str("text")))
        theme.obj("app_settings").obj("product_settings").apply {
            addProperty("discount_badge_bg_colour", colors.str("badge_bg"))
            add("discount_badge_bg_colour_object", colorObject(colors.str("badge_bg")))
            addProperty("discount_badge_text_colour", colors.str("badge_text"))
            add("discount_badge_text_colour_object", colorObject(colors.str("badge_text")))
        }
        theme.obj("app_settings").obj("menu").obj("settings").apply {
            add("menu_bg_colour_object", colorObject(colors.str("section_bg")))
            add("menu_border_colour_object", colorObject(colors.str("button")))
            add("menu_text_colour_object", colorObject(colors.str("text")))
            add("primary_menu_text_color_object", colorObject(colors.str("text")))
            add("primary_menu_icon_color_object", colorObject(colors.str("primary")))
            add("primary_menu_grid_border_colour_object", colorObject(colors.str("button")))
            add("primary_menu_grid_bg_colour_object", colorObject(colors.str("section_bg")))
            add("secondary_menu_text_color_object", colorObject(colors.str("secondary_text")))
            add("secondary_menu_icon_color_object", colorObject(colors.str("secondary_text")))
            add("secondary_menu_grid_border_color_object", colorObject(colors.str("button")))
            add("secondary_menu_grid_bg_color_object", colorObject(colors.str("section_bg")))
        }
        theme.obj("app_settings").obj("bottom_menu").apply {
            add("bottom_menu_icon_colour_object", colorObject(colors.str("secondary_text")))
            add("bottom_menu_text_colour_object", colorObject(colors.str("secondary_text")))
            add("bottom_menu_selected_icon_colour_object", colorObject(colors.str("primary")))
            add("bottom_menu_selected_text_colour_object", colorObject(colors.str("primary")))
        }
        theme.obj("loginSignupScreen").apply {
            add("login_screen_button_color_object", colorObject(colors.str("primary")))
            add("login_screen_button_text_color_object", colorObject("#FFFFFF"))
            add("login_screen_primary_color_object", colorObject(colors.str("text")))
            add("login_screen_secondary_color_object", colorObject(colors.str("secondary_text")))
        }
        theme.obj("app_settings").obj("general_settings").apply {
            val terms = str("website_terms_conditions_page_url")
            if (terms.startsWith("/")) addProperty("website_terms_conditions_page_url", base + terms)
        }
        out.add("theme", theme)
        out.addProperty("api_v2_status", 1)
        out.addProperty("api_v1_baseurl", base)
        out.addProperty("api_v2_baseurl", base)
        out.addProperty("store_url", base)
        out.addProperty("aws_url", "$base/assets")
        out.add("aws_directory", JsonParser.parseString(
            """{"icons":{"flaticon":"icons/"},"appIcon":{"display":"app-icon.png"},
            "loginRegister":{"LoginBackground":{"Background":"login/background/"},"LoginLogo":{"Logo":"login/logo/"}}}"""))
        out.add("multisite_connected_stores", connectedStores(data))
        val info = JsonObject()
        for ((key, route) in routes) {
            info.add(key, JsonObject().apply {
                addProperty("v1_route", route)
                addProperty("v1_status", 1)
                addProperty("v2_route", "v2/$route")
                addProperty("v2_status", 1)
            })
        }
        out.add("api_version_info", info)
        return out
    }

    fun settings(): JsonArray = data.arr("settings").deepCopy()

    // ---- products ----

    /** Answers the catalogue's writes (a review); null for a request that isn't one. */
    fun route(req: Request): Reply? = when {
        req.method == "POST" && req.path == "/products/reviews" -> writeReview(req)
        else -> null
    }

    /**
     * Keeps a review as the store's review form does: the product must exist and the review have
     * text; the reviewer's name and email come from the request, else from the signed-in
     * customer. The rating (sent as text, "4.0") is stored whole. Answers id, product_id and status.
     */
    private fun writeReview(req: Request): Reply {
        val body = req.body
        val productId = body.str("product_id").toDoubleOrNull()?.toInt() ?: 0
        if (products.none { it.int("id") == productId }) {
            return Reply.error(404, "woocommerce_rest_product_invalid_id", "Invalid product ID.")
        }
        if (body.str("review").isBlank()) {
            return Reply.error(400, "woocommerce_rest_review_content_invalid", "Invalid review content.")
        }
        val customer = accounts.customerOf(req)
        val reviewer = body.str("reviewer").ifBlank { customer?.let { "${it.str("first_name")} ${it.str("last_name")}".trim() } ?: "" }
        val email = body.str("reviewer_email").ifBlank { customer?.str("email") ?: "" }
        if (reviewer.isBlank() || email.isBlank()) {
            return Reply.error(400, "woocommerce_rest_review_author_data_required", "Reviewer name and email are required.")
        }
        val review = JsonObject().apply {
            addProperty("product_id", productId)
            addProperty("reviewer", reviewer)
            addProperty("reviewer_email", email)
            addProperty("review", body.str("review"))
            addProperty("rating", body.str("rating").toDoubleOrNull()?.toInt() ?: 0)
            addProperty("date_created", java.time.LocalDateTime.now().withNano(0).toString())
            addProperty("status", "approved")
        }
        synchronized(reviews) {
            review.addProperty("id", (reviews.maxOfOrNull { it.int("id") } ?: 0) + 1)
            reviews.add(review)
        }
        return Reply.ok(JsonObject().apply {
            addProperty("id", review.int("id"))
            addProperty("product_id", productId)
            addProperty("status", review.str("status"))
        })
    }

    /** Products matching the filters of q, sorted and not yet paged. */
    fun findProducts(q: Query): List<JsonObject> {
        var list = products.asSequence()
        q.text("search")?.let { s ->
            list = list.filter {
                it.str("name").contains(s, true) || it.str("sku").contains(s, true) ||
                    it.str("short_description").contains(s, true)
            }
        }
        q.ids("category")?.let { ids ->
            val wanted = ids.flatMap { descendants(it) }.toSet()
            list = list.filter { p -> p.arr("categories").ints().any { it in wanted } }
        }
        q.ids("include")?.let { ids -> list = list.filter { it.int("id") in ids } }
        q.ids("exclude")?.let { ids -> list = list.filter { it.int("id") !in ids } }
        q.flag("on_sale")?.let { on -> list = list.filter { onSale(it) == on } }
        q.flag("featured")?.let { on -> list = list.filter { it.bool("featured") == on } }
        q.text("stock_status")?.let { s -> list = list.filter { stockStatus(it) == s } }
        q.text("type")?.let { t -> list = list.filter { it.str("type") == t } }
        q.number("min_price")?.let { m -> list = list.filter { priceOf(it) >= m } }
        q.number("max_price")?.let { m -> list = list.filter { priceOf(it) <= m } }
        attributeFilters(q).forEach { (id, values) ->
            list = list.filter { p ->
                p.arr("attributes").objects().any { a -> a.int("id") == id && a.arr("options").strings().any { it in values } }
            }
        }
        var orderBy = q.text("orderby") ?: "date"
        var desc = (q.text("order") ?: "desc").equals("desc", true)
        if (orderBy == "price-desc" || orderBy == "price_desc") {
            orderBy = "price"; desc = true
        }
        val comparator: Comparator<JsonObject> = when (orderBy) {
            "id" -> compareBy { it.int("id") }
            "title", "name" -> compareBy { it.str("name").lowercase(Locale.ROOT) }
            "price" -> compareBy { priceOf(it) }
            "popularity" -> compareBy { it.int("total_sales") }
            "rating" -> compareBy { averageRating(it.int("id")) }
            "menu_order" -> compareBy { it.int("menu_order") }
            "include" -> {
                val order = q.ids("include") ?: emptyList()
                return list.sortedBy { order.indexOf(it.int("id")) }.toList()
            }
            else -> compareBy { it.str("date_created") }
        }
        return list.sortedWith(if (desc) comparator.reversed() else comparator).toList()
    }

    fun productList(q: Query, base: String): Paged = paged(findProducts(q), q, 10).map { productJson(it, base) }

    fun product(id: Int, base: String): JsonObject? {
        products.firstOrNull { it.int("id") == id }?.let { return productJson(it, base) }
        for (p in products) {
            p.arr("variations").objects().firstOrNull { it.int("id") == id }?.let { return variationJson(p, it, base) }
        }
        return null
    }

    fun variations(productId: Int, q: Query, base: String): Paged? {
        val p = products.firstOrNull { it.int("id") == productId } ?: return null
        return paged(p.arr("variations").objects(), q, 10).map { variationJson(p, it, base) }
    }

    /** Attributes of the matching products with their terms, for the list filter. */
    fun attributesAndTerms(q: Query): JsonArray {
        val out = JsonArray()
        val byName = linkedMapOf<String, Pair<Int, LinkedHashSet<String>>>()
        for (p in findProducts(q)) {
            for (a in p.arr("attributes").objects()) {
                val entry = byName.getOrPut(a.str("name")) { a.int("id") to linkedSetOf() }
                entry.second.addAll(a.arr("options").strings())
            }
        }
        for ((name, entry) in byName) {
            val terms = terms(entry.first)
            out.add(JsonObject().apply {
                addProperty("id", entry.first)
                addProperty("name", "pa_" + slug(name))
                addProperty("label", name)
                add("values", JsonArray().apply {
                    entry.second.forEach { term ->
                        add(JsonObject().apply {
                            // Term ids are derived rather than stored: attribute 3 with options
                            // Red then Blue gives Blue the id 3 * 100 + 1 + 1 = 302. WooCommerce
                            // gives each term its own database id.
                            addProperty("term_id", entry.first * 100 + terms.indexOf(term) + 1)
                            addProperty("name", slug(term))
                            addProperty("label", term)
                        })
                    }
                })
            })
        }
        return out
    }

    fun reviews(q: Query): Paged {
        val productIds = q.ids("product_id") ?: q.ids("product")
        val list = reviews.filter { productIds == null || it.int("product_id") in productIds }
            .sortedByDescending { it.str("date_created") }
        return paged(list, q, 10).map { r ->
            JsonObject().apply {
                for (key in listOf("id", "product_id", "reviewer", "reviewer_email", "review", "rating", "date_created", "status")) add(key, r.get(key))
            }
        }
    }

    fun starRatings(q: Query): JsonObject {
        val productIds = q.ids("product_id") ?: q.ids("product")
        val ratings = reviews.filter { productIds == null || it.int("product_id") in productIds }.map { it.int("rating") }
        return JsonObject().apply {
            addProperty("excellent", ratings.count { it == 5 })
            addProperty("good", ratings.count { it == 4 })
            addProperty("average", ratings.count { it == 3 })
            addProperty("below_average", ratings.count { it == 2 })
            addProperty("poor", ratings.count { it <= 1 })
        }
    }

    private fun productJson(p: JsonObject, base: String): JsonObject {
        val id = p.int("id")
        val variations = p.arr("variations").objects()
        val (regular, sale) = if (p.str("type") == "variable" && variations.isNotEmpty()) {
            val cheapest = variations.minByOrNull { priceOf(it) }!!
            cheapest.str("regular_price") to cheapest.str("sale_price")
        } else p.str("regular_price") to p.str("sale_price")
        val price = if (sale.isNotEmpty()) sale else regular
        val ratings = reviews.filter { it.int("product_id") == id }
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("name", p.str("name"))
            addProperty("slug", p.str("slug"))
            addProperty("type", p.str("type"))
            // Every product is reported as published, whatever the seed holds, whereas WooCommerce
            // reports each product's own status.
            addProperty("status", "publish")
            addProperty("permalink", "$base/product/${p.str("slug")}")
            addProperty("date_created", p.str("date_created"))
            addProperty("description", p.str("description"))
            addProperty("short_description", p.str("short_description"))
            addProperty("sku", p.str("sku"))
            addProperty("price", price)
            addProperty("regular_price", regular)
            addProperty("sale_price", sale)
            addProperty("ams_price_to_display", orders.priceToDisplay(price))
            addProperty("on_sale", onSale(p))
            addProperty("purchasable", price.isNotEmpty() && stockStatus(p) != "outofstock")
            addProperty("featured", p.bool("featured"))
            addProperty("stock_status", stockStatus(p))
            if (p.has("stock_quantity")) addProperty("stock_quantity", p.int("stock_quantity")) else add("stock_quantity", JsonNull.INSTANCE)
            addProperty("manage_stock", p.bool("manage_stock"))
            addProperty("total_sales", p.int("total_sales"))
            addProperty("average_rating", String.format(Locale.ROOT, "%.2f", averageRating(id)))
            addProperty("rating_count", ratings.size)
            // button_text, external_url and sold_individually are fixed here. WooCommerce returns
            // each product's own settings, such as an external product's link and button text.
            addProperty("button_text", "")
            addProperty("external_url", "")
            addProperty("sold_individually", false)
            addProperty("ams_product_discount_percentage", discount(regular, sale))
            addProperty("ams_default_variation_id", defaultVariation(p))
            add("images", JsonArray().apply {
                p.arr("images").strings().forEachIndexed { i, path -> add(imageJson(id * 10 + i, path, base)) }
            })
            add("attributes", JsonArray().apply {
                p.arr("attributes").objects().forEachIndexed { i, a ->
                    add(JsonObject().apply {
                        addProperty("id", a.int("id"))
                        addProperty("name", a.str("name"))
                        addProperty("position", i)
                        addProperty("visible", a.bool("visible"))
                        addProperty("variation", a.bool("variation"))
                        add("options", a.arr("options").deepCopy())
                    })
                }
            })
            add("default_attributes", p.arr("default_attributes").deepCopy())
            add("categories", JsonArray().apply {
                p.arr("categories").ints().mapNotNull { c -> categories.firstOrNull { it.int("id") == c } }.forEach { c ->
                    add(JsonObject().apply {
                        addProperty("id", c.int("id"))
                        addProperty("name", c.str("name"))
                        addProperty("slug", c.str("slug"))
                    })
                }
            })
            add("variations", JsonArray().apply { variations.forEach { add(it.int("id")) } })
            add("related_ids", p.arr("related_ids").deepCopy())
            add("meta_data", JsonArray())
        }
    }

    private fun variationJson(p: JsonObject, v: JsonObject, base: String): JsonObject {
        val regular = v.str("regular_price")
        val sale = v.str("sale_price")
        val price = if (sale.isNotEmpty()) sale else regular
        val options = v.obj("attributes").entrySet().map { it.key to it.value.asString }
        return JsonObject().apply {
            addProperty("id", v.int("id"))
            addProperty("parent_id", p.int("id"))
            addProperty("name", p.str("name") + " - " + options.joinToString(", ") { it.second })
            addProperty("type", "variation")
            addProperty("status", "publish")
            addProperty("permalink", "$base/product/${p.str("slug")}?variation_id=${v.int("id")}")
            addProperty("sku", v.str("sku"))
            addProperty("price", price)
            addProperty("regular_price", regular)
            addProperty("sale_price", sale)
            addProperty("ams_price_to_display", orders.priceToDisplay(price))
            addProperty("on_sale", sale.isNotEmpty() && sale.toDouble() < regular.toDouble())
            addProperty("purchasable", v.str("stock_status") != "outofstock")
            addProperty("stock_status", v.str("stock_status"))
            addProperty("stock_quantity", v.int("stock_quantity"))
            addProperty("manage_stock", v.bool("manage_stock"))
            addProperty("ams_product_discount_percentage", discount(regular, sale))
            add("images", JsonArray().apply { if (v.str("image").isNotEmpty()) add(imageJson(v.int("id"), v.str("image"), base)) })
            add("attributes", JsonArray().apply {
                for ((name, option) in options) {
                    val attr = p.arr("attributes").objects().firstOrNull { it.str("name") == name }
                    add(JsonObject().apply {
                        addProperty("id", attr?.int("id") ?: 0)
                        addProperty("name", name)
                        addProperty("option", option)
                        add("options", JsonArray().apply { add(option) })
                    })
                }
            })
            add("meta_data", JsonArray())
        }
    }

    private fun imageJson(id: Int, path: String, base: String) = JsonObject().apply {
        addProperty("id", id)
        addProperty("src", "$base/$path")
        addProperty("thumbnail", "$base/$path")
        addProperty("medium", "$base/$path")
    }

    private fun onSale(p: JsonObject): Boolean {
        val list = if (p.str("type") == "variable") p.arr("variations").objects() else listOf(p)
        return list.any { v ->
            val sale = v.str("sale_price")
            sale.isNotEmpty() && sale.toDouble() < v.str("regular_price").toDouble()
        }
    }

    private fun priceOf(p: JsonObject): Double {
        if (p.str("type") == "variable") return p.arr("variations").objects().minOfOrNull { priceOf(it) } ?: 0.0
        val sale = p.str("sale_price")
        return (if (sale.isNotEmpty()) sale else p.str("regular_price")).toDoubleOrNull() ?: 0.0
    }

    /** A variable product is in stock while one of its variations is. */
    private fun stockStatus(p: JsonObject): String {
        if (p.str("type") == "variable") {
            val states = p.arr("variations").objects().map { it.str("stock_status") }
            return if ("instock" in states) "instock" else if ("onbackorder" in states) "onbackorder" else "outofstock"
        }
        return p.str("stock_status")
    }

    private fun averageRating(productId: Int): Double =
        reviews.filter { it.int("product_id") == productId }.map { it.int("rating") }.average().let { if (it.isNaN()) 0.0 else it }

    private fun discount(regular: String, sale: String): Double {
        val r = regular.toDoubleOrNull() ?: return 0.0
        val s = sale.toDoubleOrNull() ?: return 0.0
        return if (r > 0 && s < r) Math.round((r - s) / r * 100).toDouble() else 0.0
    }

    /** The variation that matches the product's default attributes, or 0. */
    private fun defaultVariation(p: JsonObject): Int {
        val defaults = p.arr("default_attributes").objects().associate { it.str("name") to it.str("option") }
        if (defaults.isEmpty()) return 0
        return p.arr("variations").objects().firstOrNull { v ->
            defaults.all { (name, option) -> v.obj("attributes").str(name) == option }
        }?.int("id") ?: 0
    }

    /**
     * The list filter as the app sends it, filter[<attribute id>]=<term ids, comma separated>:
     * each attribute id with the options its terms stand for ([terms]).
     */
    private fun attributeFilters(q: Query): Map<Int, List<String>> {
        val out = linkedMapOf<Int, List<String>>()
        for (key in q.keys()) {
            val id = Regex("""filter\[(\d+)]""").matchEntire(key)?.groupValues?.get(1)?.toInt() ?: continue
            val terms = terms(id)
            out[id] = q.ids(key).orEmpty().mapNotNull { terms.getOrNull(it - id * 100 - 1) }
        }
        return out
    }

    /** Every option of attribute [id] over the store, in seed order; a term's id is id * 100 + its place + 1. */
    private fun terms(id: Int): List<String> = products.flatMap { p ->
        p.arr("attributes").objects().filter { it.int("id") == id }.flatMap { it.arr("options").strings() }
    }.distinct()

    private fun descendants(id: Int): List<Int> =
        listOf(id) + categories.filter { it.int("parent") == id }.flatMap { descendants(it.int("id")) }

    // ---- product categories ----

    /** The children of category (the top level when it is empty), each with its subtree. */
    fun categoryTree(q: Query, base: String): JsonArray {
        val parent = q.ids("category")?.firstOrNull() ?: q.ids("parent")?.firstOrNull() ?: 0
        var list = categories.filter { it.int("parent") == parent }
        q.text("search")?.let { s -> list = categories.filter { it.str("name").contains(s, true) } }
        q.ids("include")?.let { ids -> list = categories.filter { it.int("id") in ids } }
        return JsonArray().apply { list.forEach { add(categoryJson(it, base, true)) } }
    }

    private fun categoryJson(c: JsonObject, base: String, withChildren: Boolean): JsonObject = JsonObject().apply {
        val id = c.int("id")
        addProperty("id", id)
        addProperty("term_id", id)
        addProperty("name", c.str("name"))
        addProperty("slug", c.str("slug"))
        addProperty("parent", c.int("parent"))
        addProperty("count", products.count { p -> p.arr("categories").ints().any { it in descendants(id) } })
        add("image", JsonObject().apply { addProperty("src", if (c.str("image").isEmpty()) "" else "$base/${c.str("image")}") })
        addProperty("link", "$base/product-category/${c.str("slug")}")
        if (withChildren) add("children", JsonArray().apply {
            categories.filter { it.int("parent") == id }.forEach { add(categoryJson(it, base, true)) }
        })
    }

    // ---- blog ----

    fun findPosts(q: Query): List<JsonObject> {
        var list = posts.asSequence()
        q.text("search")?.let { s -> list = list.filter { it.str("title").contains(s, true) || it.str("content").contains(s, true) } }
        q.ids("categories")?.let { ids -> list = list.filter { p -> p.arr("categories").ints().any { it in ids } } }
        (q.ids("include") ?: q.ids("include[]"))?.let { ids -> list = list.filter { it.int("id") in ids } }
        q.ids("exclude")?.let { ids -> list = list.filter { it.int("id") !in ids } }
        q.flag("sticky")?.let { on -> list = list.filter { it.bool("sticky") == on } }
        val comparator: Comparator<JsonObject> = when (q.text("orderby")) {
            "id" -> compareBy { it.int("id") }
            "title" -> compareBy { it.str("title").lowercase(Locale.ROOT) }
            "comment_count", "popularity" -> compareBy { it.int("comment_count") }
            else -> compareBy { it.str("date") }
        }
        val desc = (q.text("order") ?: "desc").equals("desc", true)
        return list.sortedWith(if (desc) comparator.reversed() else comparator).toList()
    }

    fun postList(q: Query, base: String): Paged = paged(findPosts(q), q, 10).map { postJson(it, base) }

    fun post(id: Int, base: String): JsonObject? = posts.firstOrNull { it.int("id") == id }?.let { postJson(it, base) }

    private fun postJson(p: JsonObject, base: String): JsonObject = JsonObject().apply {
        val id = p.int("id")
        val link = "$base/blog/${p.str("slug")}"
        val image = if (p.str("image").isEmpty()) "" else "$base/${p.str("image")}"
        addProperty("id", id)
        addProperty("date", p.str("date"))
        addProperty("slug", p.str("slug"))
        addProperty("status", "publish")
        addProperty("type", "post")
        addProperty("link", link)
        add("title", rendered(p.str("title")))
        add("content", rendered(p.str("content")).apply { addProperty("protected", false) })
        add("excerpt", rendered(p.str("excerpt")).apply { addProperty("protected", false) })
        addProperty("featured_image_src", image)
        addProperty("source_url", image)
        addProperty("sticky", p.bool("sticky"))
        addProperty("comment_count", p.int("comment_count"))
        // Objects, not ids: the home sections carry posts in the same list model as products.
        add("categories", JsonArray().apply {
            p.arr("categories").ints().mapNotNull { c -> blogCategories.firstOrNull { it.int("id") == c } }.forEach { c ->
                add(JsonObject().apply {
                    addProperty("id", c.int("id"))
                    addProperty("name", c.str("name"))
                    addProperty("slug", c.str("slug"))
                })
            }
        })
        add("_embedded", JsonObject().apply {
            add("author", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("name", p.str("author"))
                    add("avatar_urls", JsonObject().apply { addProperty("96", "$base/images/avatar-${slug(p.str("author"))}.png") })
                })
            })
            add("wp:term", JsonArray().apply {
                add(JsonArray().apply {
                    p.arr("categories").ints().mapNotNull { c -> blogCategories.firstOrNull { it.int("id") == c } }.forEach { c ->
                        add(JsonObject().apply {
                            addProperty("id", c.int("id"))
                            addProperty("name", c.str("name"))
                            addProperty("slug", c.str("slug"))
                            addProperty("taxonomy", "category")
                            addProperty("link", "$base/category/${c.str("slug")}")
                            addProperty("embeddable", true)
                            addProperty("href", "$base/blog-categories/${c.int("id")}")
                            add("_links", JsonObject().apply {
                                add("wp:post_type", JsonArray().apply {
                                    add(JsonObject().apply { addProperty("href", "$base/blogs?categories=${c.int("id")}") })
                                })
                            })
                        })
                    }
                })
            })
        })
    }

    fun blogCategoryList(q: Query, base: String): Paged {
        var list = blogCategories
        q.ids("parent")?.let { ids -> list = list.filter { it.int("parent") in ids } }
        q.text("search")?.let { s -> list = list.filter { it.str("name").contains(s, true) } }
        q.ids("include")?.let { ids -> list = list.filter { it.int("id") in ids } }
        return paged(list.sortedBy { it.str("name").lowercase(Locale.ROOT) }, q, 100).map { blogCategoryJson(it, base) }
    }

    private fun blogCategoryJson(c: JsonObject, base: String) = JsonObject().apply {
        val id = c.int("id")
        addProperty("id", id)
        addProperty("term_id", id)
        addProperty("name", c.str("name"))
        addProperty("slug", c.str("slug"))
        addProperty("parent", c.int("parent"))
        addProperty("count", posts.count { p -> p.arr("categories").ints().contains(id) })
        addProperty("link", "$base/category/${c.str("slug")}")
    }

    // ---- custom posts ----

    /**
     * custom-posts/{rest_base}: the posts of a custom post type, shaped as the blog list (search,
     * a taxonomy's rest_base or slug with a term id as a filter, paged); or all the terms of a
     * custom taxonomy. Null when rest_base is neither.
     */
    fun customList(restBase: String, q: Query, base: String): Paged? {
        customTypes.firstOrNull { it.str("rest_base") == restBase }?.let { type ->
            var list = customItems.asSequence().filter { it.str("type") == restBase }
            q.text("search")?.let { s -> list = list.filter { it.str("title").contains(s, true) || it.str("content").contains(s, true) } }
            for (tax in customTaxonomies.filter { it.str("post_type") == restBase }) {
                (q.ids(tax.str("rest_base")) ?: q.ids(tax.str("slug")))?.let { ids ->
                    list = list.filter { p -> p.obj("terms").arr(tax.str("rest_base")).ints().any { it in ids } }
                }
            }
            val sorted = list.sortedByDescending { it.str("date") }.toList()
            return paged(sorted, q, 10).map { customPostJson(type, it, base) }
        }
        if (customTaxonomies.none { it.str("rest_base") == restBase }) return null
        return paged(customTerms.filter { it.str("taxonomy") == restBase }, q, 100).map { customTermJson(it, base) }
    }

    /**
     * custom-posts/{rest_base}/{id}: one post of a custom post type; or, for a custom taxonomy, the
     * list of the terms under term id (0 for the top level). Null when there is no such post or
     * taxonomy.
     */
    fun customItem(restBase: String, id: String, base: String): com.google.gson.JsonElement? {
        val number = id.toIntOrNull() ?: return null
        customTypes.firstOrNull { it.str("rest_base") == restBase }?.let { type ->
            return customItems.firstOrNull { it.str("type") == restBase && it.int("id") == number }?.let { customPostJson(type, it, base) }
        }
        if (customTaxonomies.none { it.str("rest_base") == restBase }) return null
        return JsonArray().apply {
            customTerms.filter { it.str("taxonomy") == restBase && it.int("parent") == number }.forEach { add(customTermJson(it, base)) }
        }
    }

    private fun customPostJson(type: JsonObject, p: JsonObject, base: String): JsonObject = JsonObject().apply {
        val image = if (p.str("image").isEmpty()) "" else "$base/${p.str("image")}"
        val terms = customTaxonomies.filter { it.str("post_type") == type.str("rest_base") }.flatMap { tax ->
            p.obj("terms").arr(tax.str("rest_base")).ints().mapNotNull { id -> customTerms.firstOrNull { it.int("id") == id } }
        }
        addProperty("id", p.int("id"))
        addProperty("date", p.str("date"))
        addProperty("slug", p.str("slug"))
        addProperty("status", "publish")
        addProperty("type", type.str("slug"))
        addProperty("link", "$base/${type.str("slug")}/${p.str("slug")}")
        add("title", rendered(p.str("title")))
        add("content", rendered(p.str("content")).apply { addProperty("protected", false) })
        add("excerpt", rendered(p.str("excerpt")).apply { addProperty("protected", false) })
        addProperty("featured_image_src", image)
        addProperty("source_url", image)
        for (tax in customTaxonomies.filter { it.str("post_type") == type.str("rest_base") }) {
            add(tax.str("rest_base"), p.obj("terms").arr(tax.str("rest_base")).deepCopy())
        }
        add("_embedded", JsonObject().apply {
            add("author", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("name", p.str("author"))
                    add("avatar_urls", JsonObject().apply { addProperty("96", "$base/images/avatar-${slug(p.str("author"))}.png") })
                })
            })
            add("wp:term", JsonArray().apply {
                add(JsonArray().apply {
                    terms.forEach { t ->
                        add(JsonObject().apply {
                            addProperty("id", t.int("id"))
                            addProperty("name", t.str("name"))
                            addProperty("slug", t.str("slug"))
                            addProperty("taxonomy", customTaxonomies.first { it.str("rest_base") == t.str("taxonomy") }.str("slug"))
                            addProperty("link", "$base/${t.str("taxonomy")}/${t.str("slug")}")
                        })
                    }
                })
            })
        })
    }

    private fun customTermJson(t: JsonObject, base: String) = JsonObject().apply {
        val id = t.int("id")
        val tax = customTaxonomies.first { it.str("rest_base") == t.str("taxonomy") }
        addProperty("id", id)
        addProperty("term_id", id)
        addProperty("name", t.str("name"))
        addProperty("slug", t.str("slug"))
        addProperty("description", t.str("description"))
        addProperty("parent", t.int("parent"))
        addProperty("taxonomy", tax.str("slug"))
        addProperty("count", customItems.count { p -> p.obj("terms").arr(t.str("taxonomy")).ints().contains(id) })
        addProperty("link", "$base/${t.str("taxonomy")}/${t.str("slug")}")
        add("meta", JsonArray())
        add("acf", JsonArray())
        add("_links", JsonObject().apply {
            add("self", JsonArray().apply { add(JsonObject().apply { addProperty("href", "$base/custom-posts/${t.str("taxonomy")}/$id") }) })
            add("collection", JsonArray().apply { add(JsonObject().apply { addProperty("href", "$base/custom-posts/${t.str("taxonomy")}") }) })
            add("wp:post_type", JsonArray().apply {
                add(JsonObject().apply { addProperty("href", "$base/custom-posts/${tax.str("post_type")}?${tax.str("rest_base")}=$id") })
            })
        })
    }

    // ---- pages ----

    fun pageList(q: Query, base: String): Paged {
        var list = pages.asSequence()
        q.text("search")?.let { s -> list = list.filter { it.str("title").contains(s, true) || it.str("content").contains(s, true) } }
        (q.ids("include[]") ?: q.ids("include") ?: q.ids("page_id"))?.let { ids -> list = list.filter { it.int("id") in ids } }
        q.ids("exclude")?.let { ids -> list = list.filter { it.int("id") !in ids } }
        q.ids("parent")?.let { ids -> list = list.filter { it.int("parent") in ids } }
        val comparator: Comparator<JsonObject> = when (q.text("orderby")) {
            "id" -> compareBy { it.int("id") }
            "title" -> compareBy { it.str("title").lowercase(Locale.ROOT) }
            else -> compareBy { it.int("menu_order") }
        }
        // Pages default here to menu_order ascending. The WordPress REST API orders pages, like
        // posts, by date descending unless orderby and order say otherwise.
        val desc = (q.text("order") ?: "asc").equals("desc", true)
        return paged(list.sortedWith(if (desc) comparator.reversed() else comparator).toList(), q, 10).map { pageJson(it, base) }
    }

    fun page(id: Int, base: String): JsonObject? = pages.firstOrNull { it.int("id") == id }?.let { pageJson(it, base) }

    private fun pageJson(p: JsonObject, base: String) = JsonObject().apply {
        addProperty("id", p.int("id"))
        addProperty("slug", p.str("slug"))
        addProperty("status", "publish")
        addProperty("type", "page")
        addProperty("link", "$base/page/${p.str("slug")}")
        addProperty("parent", p.int("parent"))
        addProperty("menu_order", p.int("menu_order"))
        add("title", rendered(p.str("title")))
        add("content", rendered(p.str("content")).apply { addProperty("protected", false) })
    }

    /** The page, post, product or category with this slug as a small HTML document. */
    fun html(kind: String, slug: String): String? {
        val (title, body) = when (kind) {
            "page" -> pages.firstOrNull { it.str("slug") == slug }?.let { it.str("title") to it.str("content") }
            "blog" -> posts.firstOrNull { it.str("slug") == slug }?.let { it.str("title") to it.str("content") }
            "product" -> products.firstOrNull { it.str("slug") == slug }?.let { it.str("name") to it.str("description") }
            "product-category" -> categories.firstOrNull { it.str("slug") == slug }?.let { c ->
                c.str("name") to products.filter { p -> p.arr("categories").ints().contains(c.int("id")) }
                    .joinToString("", "<ul>", "</ul>") { "<li>${it.str("name")}</li>" }
            }
            "category" -> blogCategories.firstOrNull { it.str("slug") == slug }?.let { c ->
                c.str("name") to posts.filter { p -> p.arr("categories").ints().contains(c.int("id")) }
                    .joinToString("", "<ul>", "</ul>") { "<li>${it.str("title")}</li>" }
            }
            else -> customTypes.firstOrNull { it.str("slug") == kind }?.let { type ->
                customItems.firstOrNull { it.str("type") == type.str("rest_base") && it.str("slug") == slug }?.let { it.str("title") to it.str("content") }
            }
        } ?: return null
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>"
    }

    // ---- menus ----

    /** The items of the menus named by menu_name: ids, slugs or names, comma separated; the first menu when empty. */
    fun menu(q: Query, base: String): JsonArray? {
        val names = q.text("menu_name")?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
        val chosen = if (names.isEmpty()) menus.take(1) else menus.filter { m ->
            names.any { it == m.int("id").toString() || it.equals(m.str("slug"), true) || it.equals(m.str("name"), true) }
        }
        if (chosen.isEmpty()) return null
        return JsonArray().apply { chosen.forEach { m -> m.arr("items").objects().forEach { add(menuItemJson(it, base)) } } }
    }

    private fun menuItemJson(item: JsonObject, base: String): JsonObject = JsonObject().apply {
        val objectId = item.str("object_id")
        val url = when (item.str("object")) {
            "product_cat" -> categories.firstOrNull { it.int("id").toString() == objectId }?.let { "$base/product-category/${it.str("slug")}" }
            "category" -> blogCategories.firstOrNull { it.int("id").toString() == objectId }?.let { "$base/category/${it.str("slug")}" }
            "page" -> pages.firstOrNull { it.int("id").toString() == objectId }?.let { "$base/page/${it.str("slug")}" }
            else -> null
        } ?: item.str("url").let { if (it.startsWith("/")) base + it else it }
        addProperty("title", item.str("title"))
        addProperty("type", item.str("type"))
        addProperty("url", url)
        addProperty("post_type", item.str("post_type").ifEmpty { "nav_menu_item" })
        addProperty("object", item.str("object"))
        addProperty("object_id", objectId)
        add("children", JsonArray().apply { item.arr("children").objects().forEach { add(menuItemJson(it, base)) } })
    }

    // ---- home dashboard ----

    /** The home sections of the seed, each with its style and the items it shows, computed from the store. */
    fun dashboard(base: String): JsonArray {
        val out = JsonArray()
        for (section in data.arr("dashboard").objects()) {
            val limit = if (section.has("limit")) section.int("limit") else 6
            val everything = Query(mapOf("per_page" to listOf("100")))
            val values: List<JsonObject> = when (section.str("item_type")) {
                "main_banner" -> listOf(linkValue(section.str("image"), section.str("url"), base))
                "new_products" -> findProducts(everything).take(limit).map { productJson(it, base) }
                "sale_products" -> findProducts(Query(mapOf("on_sale" to listOf("1")))).take(limit).map { productJson(it, base) }
                "featured_products" -> findProducts(Query(mapOf("featured" to listOf("1")))).take(limit).map { productJson(it, base) }
                "product_categories" -> categories.filter { it.int("parent") == 0 }.map { categoryJson(it, base, false) }
                "sticky_posts" -> findPosts(Query(mapOf("sticky" to listOf("1")))).ifEmpty { findPosts(everything) }.take(limit).map { postJson(it, base) }
                "recent_blogs" -> findPosts(everything).take(limit).map { postJson(it, base) }
                "popular_blogs" -> findPosts(Query(mapOf("orderby" to listOf("comment_count")))).take(limit).map { postJson(it, base) }
                "blog_categories" -> blogCategories.filter { it.int("parent") == 0 }.map { blogCategoryJson(it, base) }
                "pages" -> pages.filter { it.int("parent") == 0 }.sortedBy { it.int("menu_order") }.map { pageJson(it, base) }
                "web_view" -> listOf(linkValue("", section.str("url"), base))
                else -> emptyList()
            }
            out.add(JsonObject().apply {
                addProperty("id", section.int("id"))
                addProperty("enable", section.int("enable"))
                addProperty("position", section.int("position"))
                addProperty("label", section.str("label"))
                addProperty("title", section.str("label"))
                addProperty("item_type", section.str("item_type"))
                addProperty("action", section.str("item_type"))
                addProperty("link", section.str("url").let { if (it.startsWith("/")) base + it else it })
                add("style", sectionStyle(section))
                add("value", JsonArray().apply { values.forEach { add(it) } })
            })
        }
        return out
    }

    private fun linkValue(image: String, url: String, base: String) = JsonObject().apply {
        addProperty("id", 0)
        addProperty("image_src", if (image.isEmpty()) "" else "$base/$image")
        addProperty("target_url", if (url.startsWith("/")) base + url else url)
    }

    /** Every colour both as a hex string and as a colour object, then the section's own settings. */
    private fun sectionStyle(section: JsonObject): JsonObject = JsonObject().apply {
        addProperty("view_type", section.str("view_type"))
        val palette = listOf(
            "section_bg_color" to colors.str("section_bg"),
            "section_heading_color" to colors.str("text"),
            "section_button_color" to colors.str("button"),
            "section_button_text_color" to colors.str("text"),
            "categories_text_font_color" to colors.str("text"),
            "categories_solid_text_color" to colors.str("text"),
            "categories_solid_bg_color" to colors.str("button")
        )
        for ((key, hex) in palette) {
            addProperty(key, hex)
            add(key + "_object", colorObject(hex))
        }
        for ((key, value) in section.obj("style").entrySet()) add(key, value.deepCopy())
        for (key in listOf("main_banner_font_color", "main_banner_solid_color")) {
            if (has(key)) add(key + "_object", colorObject(get(key).asString))
        }
    }

    // ---- helpers ----

    private fun colorObject(hex: String) = JsonObject().apply {
        add("app_data", JsonObject().apply {
            add("colors", JsonArray().apply { add(JsonObject().apply { addProperty("hex", hex) }) })
        })
        addProperty("portal_data", hex)
    }

    private fun rendered(text: String) = JsonObject().apply { addProperty("rendered", text) }

    /**
     * "Café_Menu" gives caf-menu here, because each run of characters outside a-z and 0-9 becomes
     * one dash. WordPress's sanitize_title turns accented letters into plain ones and keeps
     * underscores, giving cafe_menu.
     */
    private fun slug(text: String) = text.lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]+"), "-").trim('-')

    /** One page of list: page and per_page from the query (per_page at most 100). */
    private fun <T> paged(list: List<T>, q: Query, defaultPerPage: Int): PagedList<T> {
        // A per_page outside 1..100 or a page below 1 is clamped, and a page past the end comes
        // back empty. The WordPress REST API answers a per_page above 100, a page below 1, or a
        // posts page past the last with a 400 error.
        val perPage = (q.number("per_page")?.toInt() ?: defaultPerPage).coerceIn(1, 100)
        val page = (q.number("page")?.toInt() ?: 1).coerceAtLeast(1)
        val from = ((page - 1) * perPage).coerceAtMost(list.size)
        return PagedList(list.subList(from, (from + perPage).coerceAtMost(list.size)), list.size, perPage)
    }

    class PagedList<T>(val items: List<T>, val total: Int, val perPage: Int) {
        fun map(f: (T) -> JsonObject) = Paged(JsonArray().apply { items.forEach { add(f(it)) } }, total, (total + perPage - 1) / perPage)
    }

    /** A page of answers with the totals sent as X-WP-Total and X-WP-TotalPages. */
    class Paged(val items: JsonArray, val total: Int, val totalPages: Int)

    companion object {
        fun load(file: File): Store = Store(JsonParser.parseString(file.readText()).asJsonObject)
    }
}

/** A request's query parameters; a key may repeat (include[]=1&include[]=2). */
class Query(private val values: Map<String, List<String>>) {

    fun keys(): Set<String> = values.keys

    fun text(key: String): String? = values[key]?.lastOrNull()?.trim()?.takeIf { it.isNotEmpty() }

    /** Comma-separated ids over all occurrences of key, or null when the key is absent or empty. */
    fun ids(key: String): List<Int>? =
        values[key]?.flatMap { it.split(",") }?.mapNotNull { it.trim().toIntOrNull() }?.takeIf { it.isNotEmpty() }

    fun number(key: String): Double? = text(key)?.toDoubleOrNull()

    /** 1/true/yes or 0/false/no; null when absent. */
    fun flag(key: String): Boolean? = when (text(key)?.lowercase(Locale.ROOT)) {
        "1", "true", "yes" -> true
        "0", "false", "no" -> false
        else -> null
    }
}

internal fun JsonObject.str(key: String): String = get(key)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString ?: ""
internal fun JsonObject.int(key: String): Int = get(key)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asInt ?: 0
internal fun JsonObject.bool(key: String): Boolean = get(key)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asBoolean ?: false
internal fun JsonObject.arr(key: String): JsonArray = get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
internal fun JsonObject.obj(key: String): JsonObject = get(key)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
internal fun JsonArray.objects(): List<JsonObject> = filter { it.isJsonObject }.map { it.asJsonObject }
internal fun JsonArray.strings(): List<String> = filter { it.isJsonPrimitive }.map { it.asString }
internal fun JsonArray.ints(): List<Int> = filter { it.isJsonPrimitive }.map { it.asInt }
