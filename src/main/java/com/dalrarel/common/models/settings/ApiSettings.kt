package com.dalrarel.common.models.settings

/**
 * The api's base url (with the brand placeholder host) and the settings of the http client.
 */
data class ApiSettings(
    val baseUrl: String,
    val clientSettings: ClientSettings
)
