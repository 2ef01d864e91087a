package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.paging.PostsPagingSource
import app.repository.PostsRepository
import com.peldeno.app220990.network.models.postsData.PostsDataItem
import kotlinx.coroutines.flow.Flow

/**
 * The posts of a blog list. The blog screen sets apiUrl and queryParams and collects getPosts();
 * the list fed a full URL sets searchQuery (that URL) and filters and collects filteredPosts. Each
 * new source reads them when it is built, so set them before collecting or refreshing.
 */
class BlogListViewModel(private val repository: PostsRepository) : ViewModel() {
    var apiUrl = ""
    var queryParams = HashMap<String, Any>()

    var searchQuery = ""
    var filters = HashMap<String, Any>()

    val filteredPosts: Flow<PagingData<PostsDataItem>> = Pager(PagingConfig(pageSize = 20)) {
        PostsPagingSource(repository, searchQuery, filters)
    }.flow.cachedIn(viewModelScope)

    private val posts: Flow<PagingData<PostsDataItem>> = Pager(PagingConfig(pageSize = 20)) {
        PostsPagingSource(repository, apiUrl, queryParams)
    }.flow.cachedIn(viewModelScope)

    fun getPosts(): Flow<PagingData<PostsDataItem>> = posts
}
