package app.repository

import java.util.HashMap

class MyAppsFetchAppsContinuation(
    private val repository: MyAppsRepository,
    private val body: HashMap<String, Any?>,
){

    /**
     * Headers are rebuilt on every call, so the current k2_2.x value is used.
     */
    suspend operator fun invoke() = repository.api.createUserApp(
        repository.buildHeaders(),
        body
    )
}
