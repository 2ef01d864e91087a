package app.network

import androidx.compose.ui.platform.u2_2
import app.network.api.ApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The one builder of ApiService: Retrofit with Gson over OkHttp. */
object ServiceLocator {
    private val client = OkHttpClient()

    /**
     * Every ApiService call is given its full URL, so [baseUrl] only anchors Retrofit: the
     * WordPress API base unless a caller names another (the admin API).
     */
    @JvmStatic
    fun create(baseUrl: String = u2_2.x): ApiService = Retrofit.Builder()
        .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
