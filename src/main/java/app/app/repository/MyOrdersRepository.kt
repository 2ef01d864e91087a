/*
 * Exposes api, through which MyOrdersOrderDetailsContinuation makes its call alongside the
 * inherited headers.
 */
package app.repository

import app.network.api.ApiService
import app.base.BaseRepository

class MyOrdersRepository(
    val api: ApiService
) : BaseRepository(){
}
