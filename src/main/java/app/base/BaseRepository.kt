package app.base

import app.network.api.NetworkResult
import com.google.android.gms.internal.measurement.k2_2
import com.google.gson.Gson
import com.peldeno.app220990.network.response.ErrorBody
import retrofit2.HttpException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/** What every repository shares: the request headers and the mapping of a call to a NetworkResult. */
abstract class BaseRepository {

    /**
     * The connector API's headers; a signed-in user's authorization ("<type> <token>"), when given, goes in Authorization.
     * The chosen app's client id and secret (k2_2.y, k2_2.z_3) tell the API which store answers.
     */
    fun headers(token: String? = null): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["X-App-Device-Type"] = "Android"
        headers["client_id"] = k2_2.y
        headers["client_secret"] = k2_2.z_3
        if (!token.isNullOrEmpty()) headers["Authorization"] = token
        return headers
    }

    /** The same headers; the order's creator, a signed-in customer ("<type> <token>"), when given, goes in Authorization. */
    fun buildHeaders(token: String? = null): HashMap<String, String> = headers(token)

    suspend fun <T> apiRequest(call: suspend () -> T): NetworkResult<T> = safeApiCall(call)

    companion object {
        /**
         * Success with the body; an HTTP error gives its code and the parsed error body; no
         * connection (an IOException) is a network error; any other fault fails without a code.
         */
        @JvmStatic
        suspend fun <T> safeApiCall(call: suspend () -> T): NetworkResult<T> = try {
            NetworkResult.Success(call())
        } catch (e: HttpException) {
            val body = try {
                Gson().fromJson(e.response()?.errorBody()?.string(), ErrorBody::class.java)
            } catch (_: Exception) {
                null
            }
            NetworkResult.Failure(false, e.code(), body)
        } catch (e: IOException) {
            NetworkResult.Failure(true, null, null)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            NetworkResult.Failure(false, null, null)
        }
    }
}
