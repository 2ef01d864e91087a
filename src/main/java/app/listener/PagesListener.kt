package app.listener

import com.peldeno.app220990.network.models.pagesData.PagesData

/** Receives the pages a pages request loads. */
interface PagesListener {
    fun addPages(data: PagesData)

    fun hideProgressBar()
}
