/*
 * Deletes a user and stores the returned result in userProfile; the repository receives news
 * before token.
 */
package app.viewmodel

suspend fun SettingsViewModel.DeleteUserCoroutine(userId:String?, token:String?, news: String?) {
    userProfile.value = repository.deleteUser(userId, news, token)
}
