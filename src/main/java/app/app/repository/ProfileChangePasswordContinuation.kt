package app.repository

import java.util.HashMap

class ProfileChangePasswordContinuation(
    private val repository: ProfileRepository,
    private val endPoint: String,
    private val params: String,
    private val bodyParams: HashMap<String, String?>
){

    /**
     * Headers are built from params, and bodyParams is passed on unchanged with null values
     * allowed.
     */
    suspend operator fun invoke() = repository.apiInterface.changePassword(
        endPoint,
        repository.headers(params),
        bodyParams
    )
}
