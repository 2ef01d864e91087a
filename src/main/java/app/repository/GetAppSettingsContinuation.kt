package app.repository

import com.peldeno.app220990.network.models.settings.SettingsData

/**
 * The all-settings request as a plain suspend function, for safeApiCall.
 */
class GetAppSettingsContinuation(
    private val repository: SplashRepository,
    private val url: String
) : suspend () -> SettingsData {

    override suspend fun invoke(): SettingsData = repository.getAppSettings(url)
}
