/*
 * Holds the ApiService for the MyApps continuations and builds the headers those requests send.
 */
package app.repository

import app.network.api.ApiService
import app.base.BaseRepository
import com.google.android.gms.internal.measurement.k2_2
import java.util.HashMap

class MyAppsRepository(
    val api: ApiService
) : BaseRepository() {
    /**
     * Builds a fresh map on each call, and Authorization reads k2_2.x every time, so the value at
     * that moment is used.
     */
    fun buildHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Authorization"] = "Bearer ${k2_2.x}"
        headers["key"] = "YOUR_API_KEY"
        headers["Content-Type"] = "application/json"
        headers["X-App-Device-Type"] = "Android"
        return headers
    }
}
