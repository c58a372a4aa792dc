package com.dalrarel.common.models.app

/**
 * minVersion is a plain String; comparing versions is left to callers.
 */
data class VersionConfiguration(
    val minVersion: String,
    val forceUpdate: Boolean,
    /**
     * Message that will be displayed if the user needs to update
     */
    val updateDescription: String? = null
)
