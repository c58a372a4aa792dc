package com.dalrarel.common.models.objects

import java.io.Serializable

/**
 * The preset engine maps of an object model; any of them may be missing.
 */
data class Presets(
    val sport: Preset? = null,
    val urban: Preset? = null,
    val efficient: Preset? = null
) : Serializable
