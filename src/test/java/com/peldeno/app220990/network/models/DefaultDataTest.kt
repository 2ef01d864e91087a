/*
 * Checks how Gson maps JSON onto DefaultData, and which endpoint URL the version info classes
 * build. One test parses a small JSON sample and follows nested nullable properties down to a
 * colour hex. The other two tests set u2_2.t, x and y and compare apiUrl. These values are reached
 * through the class rather than an instance, so the originals are saved when the test instance is
 * built and put back after each test.
 */
package com.peldeno.app220990.network.models

import androidx.compose.ui.platform.u2_2
import com.google.gson.Gson
import com.peldeno.app220990.network.models.defaultData.ApiAmsWcGetCountries
import com.peldeno.app220990.network.models.defaultData.ApiAmsWcGetProducts
import com.peldeno.app220990.network.models.defaultData.DefaultData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class DefaultDataTest {

    /**
     * The sample holds only the fields asserted below; the other DefaultData fields are left unset
     * by Gson.
     */
    private val json = """
        {
          "app_name": "Shop",
          "currency_symbol": "€",
          "api_v2_status": 1,
          "api_version_info": {
            "api_ams_wc_get_products": {"v1_route": "products", "v1_status": 1, "v2_route": "catalogue/products", "v2_status": 1},
            "api_ams_wc_login": {"v1_route": "login", "v1_status": 1, "v2_route": "", "v2_status": 0}
          },
          "theme": {
            "app_settings": {"product_settings": {"enable_discount_badge": 1}},
            "base_style": {
              "header_app_name": "Shop",
              "header_secondary_color_object": {"app_data": {"colors": [{"hex": "#FF0000"}]}, "portal_data": ""}
            }
          }
        }
    """.trimIndent()

    /**
     * Read when JUnit creates the test instance, which it does once per test method, so restore
     * puts each value back to what it was before that test.
     */
    private val t = u2_2.t
    private val x = u2_2.x
    private val y = u2_2.y

    @After
    fun restore() {
        u2_2.t = t
        u2_2.x = x
        u2_2.y = y
    }

    @Test
    fun parsesDefaultData() {
        val data = Gson().fromJson(json, DefaultData::class.java)
        assertEquals("Shop", data.app_name)
        assertEquals("€", data.currency_symbol)
        assertEquals(1, data.api_v2_status)
        assertEquals("catalogue/products", data.api_version_info?.api_ams_wc_get_products?.v2_route)
        assertEquals("login", data.api_version_info?.api_ams_wc_login?.v1_route)
        assertEquals(1, data.theme?.app_settings?.product_settings?.enable_discount_badge)
        assertEquals("#FF0000", data.theme?.base_style?.header_secondary_color_object?.app_data?.colors?.get(0)?.hex)
    }

    @Test
    fun endpointUrlFollowsV1V2Rule() {
        u2_2.x = "http://v1.test"
        u2_2.y = "http://v2.test"
        val products = ApiAmsWcGetProducts(v1_route = "products", v1_status = 1, v2_route = "catalogue/products", v2_status = 1)
        u2_2.t = true
        assertEquals("http://v2.test/catalogue/products", products.apiUrl)
        u2_2.t = false
        // With t false it expects x and v1_route, even though v2_status is still 1.
        assertEquals("http://v1.test/products", products.apiUrl)
        u2_2.t = true
        // With t true but v2_status 0 it expects x and v1_route; copy changes only v2_status and
        // keeps the other three fields.
        assertEquals("http://v1.test/products", products.copy(v2_status = 0).apiUrl)
    }

    @Test
    fun countriesFallsBackToCountriesRoute() {
        u2_2.t = false
        u2_2.x = "http://v1.test"
        // Built with no arguments and with t false, ApiAmsWcGetCountries is expected to give x
        // followed by "/countries".
        assertEquals("http://v1.test/countries", ApiAmsWcGetCountries().apiUrl)
    }
}
