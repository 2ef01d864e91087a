/*
 * Serves two paths from a local HTTP server and checks what safeApiCall returns for a success, an
 * HTTP 500 with an error body, and a refused connection. The steps must run in order, since the
 * last one stops the server.
 */
package app.base

import app.network.ServiceLocator
import app.network.api.NetworkResult
import app.repository.SplashRepository
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetSocketAddress

/** A repository call through ApiService, mapped by safeApiCall: success, HTTP error, no network. */
class SafeApiCallTest {
    /**
     * Port 0 lets the system choose a free port; base then reads the real port from the server's
     * address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/api/default") { it.reply(200, """{"app_name":"Shop"}""") }
        createContext("/api/broken") { it.reply(500, """{"message":"store closed"}""") }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val repository = SplashRepository(ServiceLocator.create(base))

    /**
     * Sends the status with the body's byte length, then closes the body to end the response.
     */
    private fun com.sun.net.httpserver.HttpExchange.reply(code: Int, body: String) {
        val bytes = body.toByteArray()
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun mapsSuccessHttpErrorAndNoNetwork() = runBlocking {
        val ok = BaseRepository.safeApiCall { repository.getDefaultData("$base/api/default") }
        assertEquals("Shop", (ok as NetworkResult.Success).value.app_name)

        val failed = BaseRepository.safeApiCall { repository.getDefaultData("$base/api/broken") }
        assertEquals(NetworkResult.Failure(false, 500, com.peldeno.app220990.network.response.ErrorBody("store closed")), failed)

        // With the server stopped the call cannot connect, so the result is a network error with
        // no status code.
        server.stop(0)
        val offline = BaseRepository.safeApiCall { repository.getDefaultData("$base/api/default") }
        assertTrue((offline as NetworkResult.Failure).isNetworkError)
        assertEquals(null, offline.errorCode)
    }
}
