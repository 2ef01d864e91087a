/*
 * Holds the logout result LiveData and a paged stream from MyAppsPagingSource, built from
 * repository, query and listener.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.listener.MyAppsListener
import app.network.api.NetworkResult
import app.paging.MyAppsPagingSource
import app.repository.MyAppsRepository
import com.peldeno.app220990.network.models.adminLogout.EmptyClass

class MyAppsViewModel (
    val repository: MyAppsRepository
) : ViewModel() {

    val logoutResult: MutableLiveData<NetworkResult<EmptyClass>> = MutableLiveData()

    var query = ""
    /**
     * Must be set before the paging flow is first collected, because the factory reads it and an
     * unset lateinit throws.
     */
    lateinit var listener: MyAppsListener

    /**
     * Loads pages of 20; cachedIn keeps loaded pages in viewModelScope, so new collectors, such as
     * after rotation, reuse them.
     */
    val logoutState = Pager(
        PagingConfig(pageSize = 20)
    ) {
        // Runs for each new PagingSource, so a changed query takes effect only after the current
        // source is invalidated, for example by a refresh.
        MyAppsPagingSource(repository, query, listener)
    }.flow.cachedIn(viewModelScope)
}
