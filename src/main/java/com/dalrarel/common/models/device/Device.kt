package com.dalrarel.common.models.device

/**
 * The phone the app runs on, as registered in the backend for the session.
 */
data class Device(
    val id: String? = null,
    val uuid: String? = null,
    val deviceOs: String? = null,
    val pushId: String? = null,
    val model: String? = null,
    val brand: String? = null,
    val carrier: String? = null,
    val userAgent: String? = null
)
