/*
 * Keeps the default, settings and init data as LiveData of NetworkResult; nothing in the class
 * loads or writes them, so other code must set each value before observers see anything.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.network.api.NetworkResult
import app.repository.SplashRepository
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.initData.InitData
import com.peldeno.app220990.network.models.settings.SettingsData

class AppConfigViewModel(
    val configRepository: SplashRepository,
    private val application: Application
) : AndroidViewModel(application) {

    /**
     *  default data liveData here...
     */
    val defaultDataState = MutableLiveData<NetworkResult<DefaultData>>()
    /**
     * Same type as defaultDataState but a separate slot, so a value set on one never reaches
     * observers of the other.
     */
    val defaultDataCache = MutableLiveData<NetworkResult<DefaultData>>()


    /**
     *  settings data liveData here...
     */
    val settingsDataState = MutableLiveData<NetworkResult<SettingsData>>()


    /**
     *  init data liveData here...
     */
    val initDataState = MutableLiveData<NetworkResult<InitData>>()


}
