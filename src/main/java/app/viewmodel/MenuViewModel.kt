/*
 * Holds the menu LiveData filled by getMenuData; nothing here launches it, so callers run that
 * suspend function from a main-thread coroutine.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.api.NetworkResult
import app.repository.ApiRepository
import com.peldeno.app220990.network.models.customMenu.CustomMenu

class MenuViewModel (
    val repository: ApiRepository
) : ViewModel() {

    val menuData: MutableLiveData<NetworkResult<CustomMenu>> = MutableLiveData()

}
