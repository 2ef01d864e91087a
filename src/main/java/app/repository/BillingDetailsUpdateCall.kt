package app.repository

internal class BillingDetailsUpdateCall(
    private val repository: BillingRepository,
    private val path: String,
    private val userToken: String?,
    private val details: HashMap<String, Any>
) : suspend () -> EditUserResponse {

    /**
     * Headers take the nullable userToken; details is read when invoke runs, so earlier edits are
     * sent.
     */
    override suspend fun invoke(): EditUserResponse = repository.api.updateUserProfile(
        url = path,
        headers = repository.headers(userToken),
        details = details
    )
}
