/*
 * Models an API outcome: a decoded value, or a failure with a network flag, optional status code
 * and error body.
 */
package app.network.api

import com.peldeno.app220990.network.response.ErrorBody

sealed class NetworkResult<out T> {
    data class Success<out T>(val value:T): NetworkResult<T>()
    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ErrorBody?
    ): NetworkResult<Nothing>()
}
