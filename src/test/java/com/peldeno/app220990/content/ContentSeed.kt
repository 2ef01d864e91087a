package com.peldeno.app220990.content

import android.app.Activity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.peldeno.app220990.testing.AppDriver
import server.obj

/** The side menu as the builder's custom menu (its list style), holding [entries], a JSON array of menu items. */
internal fun JsonObject.customMenu(entries: String) = obj("theme").obj("app_settings").obj("menu").apply {
    addProperty("menu_type", "custompro")
    remove("primary_menu_status")
    add("custom_pro_menus", JsonParser.parseString(entries))
}

/** Opens the side menu with the title bar's menu button and taps its entry [name]. */
internal fun AppDriver.openMenuEntry(home: Activity, name: String) {
    tap(home, "\u2630")
    runUntil { idle(home); texts(home).contains(name) }
    tap(home, name)
}
