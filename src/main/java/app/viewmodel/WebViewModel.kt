/*
 * Holds the custom API NetworkResult; WebCustomApiCoroutine reads webRepository from here and
 * writes customApiLive, which observers read.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.api.NetworkResult
import app.repository.WebviewRepository
import com.peldeno.app220990.network.models.customApi.webview.CustomApiWebview

class WebViewModel(
    val webRepository: WebviewRepository
) : ViewModel(){

    /**
     * custom api liveData here...
     */
    val customApiLive = MutableLiveData<NetworkResult<CustomApiWebview>>()
}
