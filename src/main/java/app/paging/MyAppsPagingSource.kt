/*
 * Loads app pages with a new request body for each page, runs it through safeApiCall, and maps
 * each app's id, name and website URL into the AmsItem rows the list shows. A refresh always
 * restarts at page 1.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.BaseRepository
import app.listener.MyAppsListener
import app.network.api.NetworkResult
import app.repository.MyAppsFetchAppsContinuation
import app.repository.MyAppsRepository
import com.appmysite.baselibrary.myapp.AmsItem

/**
 * Pages the apps of the builder account, 20 at a time, filtered by [query]. A 401 means the
 * stored admin token is no longer valid, which [listener] is told about.
 */
class MyAppsPagingSource(
    private val repository: MyAppsRepository,
    private val query: String,
    private val listener: MyAppsListener
) : PagingSource<Int, AmsItem>() {

    override fun getRefreshKey(state: PagingState<Int, AmsItem>): Int? = 1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AmsItem> {
        val page = params.key ?: 1
        val body = hashMapOf<String, Any>("page" to page, "limit" to 20, "search" to query)
        return when (val result = BaseRepository.safeApiCall(MyAppsFetchAppsContinuation(repository, body))) {
            is NetworkResult.Failure -> LoadResult.Error(Exception("Please try again later"))
            is NetworkResult.Success -> {
                val response = result.value
                // The call itself went through here, so the HTTP status must be read from the
                // response; a 401 is checked before the general failure test so the listener hears
                // about it.
                if (response.code() == 401) {
                    listener.onLoginError()
                    return LoadResult.Error(Exception(response.message()))
                }
                if (!response.isSuccessful) {
                    return LoadResult.Error(Exception("Please try again later"))
                }
                // A missing body or data list gives an empty page, which ends paging.
                val apps = response.body()?.data.orEmpty().map { app ->
                    AmsItem().apply {
                        id = app.id
                        name = app.app_name
                        link = app.website_url
                    }
                }
                // 20 apps on page 2 asks for page 3; fewer than 20 stops.
                LoadResult.Page(
                    data = apps,
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (apps.size < 20) null else page + 1
                )
            }
        }
    }
}
