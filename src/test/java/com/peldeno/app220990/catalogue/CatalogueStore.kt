/*
 * Adds the catalogue tests' categories, products and reviews to a seed object. The object must
 * already hold categories, products and reviews arrays, since Gson's getAsJsonArray gives null for
 * a missing key and the add would then fail. Each entry is written as JSON text and parsed by
 * json, so a broken template fails while the seed is built. Ids come in bands: categories 40 to
 * 53, socks 901 to 927, gifts 951 and 952, knitwear 960 and 961, reviews 601 and 602.
 */
package com.peldeno.app220990.catalogue

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The catalogue tests' own store, put over store.json: a "Socks" category of 27 products (Sock 01
 * to Sock 27, 11,00 € to 37,00 €, newest last, each in one Colour: Blue, Green or Red), "Gifts"
 * with the sub-categories "Mugs" and "Cards", and "Knitwear" with a variable "Knit Sweater" (Shade
 * Ivory or Moss, Fit S or M, Moss S out of stock) and a "Wool Scarf" on sale, the sweater with two
 * reviews.
 */
internal fun JsonObject.catalogueStore() {
    val categories = getAsJsonArray("categories")
    // Each entry is id, name and parent. Parent 0 is top level, so Mugs and Cards sit under Gifts
    // (50). The slug is the lowercased name and the image path comes from the id.
    for (c in listOf("40,Socks,0", "50,Gifts,0", "51,Mugs,50", "52,Cards,50", "53,Knitwear,0")) {
        val (id, name, parent) = c.split(",")
        categories.add(json("""{"id": $id, "name": "$name", "slug": "${name.lowercase()}", "parent": $parent, "image": "images/$id.png"}"""))
    }
    val products = getAsJsonArray("products")
    val colours = listOf("Red", "Blue", "Green")
    // For Sock i the id is 900+i and the price 10+i (Sock 27: id 927, 37.00). The creation minute
    // is i, so later socks are newer. The colour is colours[i % 3]: multiples of 3 are Red (9
    // socks, 03 to 27), remainder 1 is Blue and remainder 2 is Green.
    for (i in 1..27) {
        products.add(json("""{"id": ${900 + i}, "name": "Sock ${"%02d".format(i)}", "slug": "sock-$i", "type": "simple",
            "date_created": "2024-02-01T10:${"%02d".format(i)}:00", "sku": "SOCK-$i", "regular_price": "${10 + i}.00", "sale_price": "",
            "stock_status": "instock", "manage_stock": false, "categories": [40], "images": ["images/sock-$i.png"],
            "attributes": [{"id": 7, "name": "Colour", "options": ["${colours[i % 3]}"], "visible": true, "variation": false}]}"""))
    }
    // Each gift has one sub-category, so opening Cards lists only the card.
    products.add(json("""{"id": 951, "name": "Gift Mug", "slug": "gift-mug", "type": "simple", "date_created": "2024-03-01T10:00:00",
        "regular_price": "14.00", "stock_status": "instock", "categories": [51], "images": ["images/gift-mug.png"], "attributes": []}"""))
    products.add(json("""{"id": 952, "name": "Gift Card", "slug": "gift-card", "type": "simple", "date_created": "2024-03-01T11:00:00",
        "regular_price": "25.00", "stock_status": "instock", "categories": [52], "images": ["images/gift-card.png"], "attributes": []}"""))
    // The variable sweater has no price of its own; its four variations cover each Shade and Fit
    // pair. Ivory S is the default and the only one on sale (48 of 60). Moss S is out of stock
    // with quantity 0. related_ids links the sweater and the scarf to each other.
    products.add(json("""{"id": 960, "name": "Knit Sweater", "slug": "knit-sweater", "type": "variable", "date_created": "2024-04-01T10:00:00",
        "sku": "KNIT-1", "stock_status": "instock", "manage_stock": false, "categories": [53],
        "images": ["images/knit-ivory.png", "images/knit-moss.png"],
        "short_description": "<p>Chunky knit.</p>", "description": "<p>A chunky knit sweater of undyed wool.</p>",
        "attributes": [
          {"id": 8, "name": "Shade", "options": ["Ivory", "Moss"], "visible": true, "variation": true},
          {"id": 9, "name": "Fit", "options": ["S", "M"], "visible": true, "variation": true}],
        "default_attributes": [{"id": 8, "name": "Shade", "option": "Ivory"}, {"id": 9, "name": "Fit", "option": "S"}],
        "variations": [
          {"id": 9601, "sku": "KNIT-IS", "regular_price": "60.00", "sale_price": "48.00", "stock_status": "instock", "manage_stock": true, "stock_quantity": 4, "image": "images/knit-ivory.png", "attributes": {"Shade": "Ivory", "Fit": "S"}},
          {"id": 9602, "sku": "KNIT-IM", "regular_price": "60.00", "sale_price": "", "stock_status": "instock", "manage_stock": true, "stock_quantity": 6, "image": "images/knit-ivory.png", "attributes": {"Shade": "Ivory", "Fit": "M"}},
          {"id": 9603, "sku": "KNIT-MS", "regular_price": "64.00", "sale_price": "", "stock_status": "outofstock", "manage_stock": true, "stock_quantity": 0, "image": "images/knit-moss.png", "attributes": {"Shade": "Moss", "Fit": "S"}},
          {"id": 9604, "sku": "KNIT-MM", "regular_price": "64.00", "sale_price": "", "stock_status": "instock", "manage_stock": true, "stock_quantity": 2, "image": "images/knit-moss.png", "attributes": {"Shade": "Moss", "Fit": "M"}}],
        "related_ids": [961]}"""))
    // The scarf is on sale at 18 of 24, with managed stock of 9.
    products.add(json("""{"id": 961, "name": "Wool Scarf", "slug": "wool-scarf", "type": "simple", "date_created": "2024-04-02T10:00:00",
        "sku": "KNIT-2", "regular_price": "24.00", "sale_price": "18.00", "stock_status": "instock", "manage_stock": true, "stock_quantity": 9,
        "categories": [53], "images": ["images/wool-scarf.png"], "attributes": [], "related_ids": [960]}"""))
    // Both reviews are approved and belong to the sweater (960), rated 5 and 3.
    val reviews = getAsJsonArray("reviews")
    reviews.add(json("""{"id": 601, "product_id": 960, "reviewer": "Noa", "reviewer_email": "noa@mail.example", "review": "Warm and soft.", "rating": 5, "date_created": "2024-04-10T12:00:00", "status": "approved"}"""))
    reviews.add(json("""{"id": 602, "product_id": 960, "reviewer": "Iker", "reviewer_email": "iker@mail.example", "review": "Itchy at the neck.", "rating": 3, "date_created": "2024-04-11T12:00:00", "status": "approved"}"""))
}

/**
 * asJsonObject throws if the text parses to anything but an object.
 */
private fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

/** The JSON array [key] of this object. */
internal fun JsonObject.array(key: String): JsonArray = getAsJsonArray(key)
