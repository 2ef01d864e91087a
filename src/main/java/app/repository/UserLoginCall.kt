package app.repository

internal class UserLoginCall(
    private val repository: LoginRepository,
    private val path: String,
    private val credentials: HashMap<String, String>
) : suspend () -> LoginResponse {

    /**
     * credentials is read when invoke runs, so edits made before then are sent.
     */
    override suspend fun invoke(): LoginResponse = repository.api.login(
        urlLogin = path,
        headers = repository.headers(),
        sData = credentials
    )
}
