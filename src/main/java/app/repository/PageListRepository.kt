package app.repository

import app.base.BaseRepository
import app.network.api.ApiService

/**
 * The pages list's repository: holds the service as api for PageListPaginatedPagesContinuation.
 */
class PageListRepository(val api: ApiService) : BaseRepository()
