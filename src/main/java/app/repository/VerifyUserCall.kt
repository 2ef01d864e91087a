package app.repository

internal class VerifyUserCall(
    private val repository: LoginRepository,
    private val path: String,
    private val username: String
) : suspend () -> VerifyUserResponse {

    override suspend fun invoke(): VerifyUserResponse = repository.api.verifyUser(
        path = path,
        headers = repository.headers(),
        sData = hashMapOf<String, String>().apply {
            // The body holds only the username; a new map is built on every invoke.
            put("username", username)
        }
    )
}
