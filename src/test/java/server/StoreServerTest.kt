package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.peldeno.app220990.network.models.asyncDashboard.DashboardData
import com.peldeno.app220990.network.models.defaultData.DefaultData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

class StoreServerTest {

    private val server = StoreServer.start(0)

    @After
    fun stop() = server.stop()

    private fun get(path: String): Pair<HttpURLConnection, String> {
        val connection = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("X-App-Device-Type", "Android")
        val body = (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).bufferedReader().readText()
        return connection to body
    }

    private fun ids(path: String): List<Int> =
        Gson().fromJson(get(path).second, JsonArray::class.java).map { it.asJsonObject["id"].asInt }

    @Test
    fun productsArePagedAndSearched() {
        val first = ids("/products?per_page=3&page=1&orderby=id&order=asc")
        val second = ids("//v2/products?per_page=3&page=2&orderby=id&order=asc")
        assertEquals(listOf(201, 202, 203), first)
        assertEquals(listOf(204, 205, 206), second)
        val (connection, _) = get("/products?per_page=3&page=3")
        assertEquals("8", connection.getHeaderField("X-WP-Total"))
        assertEquals("3", connection.getHeaderField("X-WP-TotalPages"))
        assertEquals(listOf(202, 201), ids("/search-products?search=tee"))
        assertEquals(listOf(207), ids("/products?search=MUG"))
        assertEquals(listOf(201, 202, 203), ids("/products?category=11&orderby=id&order=asc"))
        assertEquals(listOf(2031, 2032, 2033, 2034), ids("/products/203/variations?per_page=100"))
        assertEquals(404, get("/products/details/999").first.responseCode)
    }

    @Test
    fun defaultDataNamesTheServersOwnBase() {
        val data = Gson().fromJson(get("/api/default").second, DefaultData::class.java)
        assertEquals(server.baseUrl, data.api_v1_baseurl)
        assertEquals(server.baseUrl, data.api_v2_baseurl)
        assertEquals(1, data.api_v2_status)
        assertEquals("products", data.api_version_info?.api_ams_wc_get_products?.v1_route)
        assertEquals("v2/async-dashboard", data.api_version_info?.api_ams_wc_get_async_dashboard?.v2_route)
        val dashboard = Gson().fromJson(get("//v2/async-dashboard").second, DashboardData::class.java)
        val sale = dashboard.first { it.style.view_type == "prod_2x2" }
        assertTrue(sale.value!!.isNotEmpty() && sale.value!!.all { it.on_sale })
    }
}
