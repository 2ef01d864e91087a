package com.peldeno.app220990.network.models.defaultData

/**
 * Folder names under aws_url for icons, flags, app icons and login/consent backgrounds.
 */
data class AwsDirectory(
    val icons: Icons? = null,
    val countriesFlagUrl: CountriesFlagUrl? = null,
    val appIcon: AppIcon? = null,
    val loginRegister: LoginRegister? = null,
    val consent: Consent? = null
)
