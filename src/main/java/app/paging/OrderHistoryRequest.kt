package app.paging

import app.repository.CustomSearchRepository

/**
 * Pages the posts of a custom post type (the endpoint) through the custom search call, as
 * [PostsPagingSource] pages a blog list.
 */
class OrderHistoryRequest(
    repository: CustomSearchRepository,
    endpoint: String,
    params: HashMap<String, Any>
) : PostsPagingSource(params, { repository.fetchCustomSearchData(endpoint, it) })
