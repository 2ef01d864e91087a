package app.listener

/**
 * What the my-apps screen does for its data: reload the apps, and leave the builder account when
 * the server no longer accepts its token.
 */
interface MyAppsListener {
    fun loadData()

    fun onLoginError()
}
