/*
 * Configuration payload that IAppConfigurationService returns inside APIResponse: a minimum
 * version, a force-update flag with an optional description, and activity thresholds.
 */
package com.dalrarel.common.persistence.network.models.response

import com.squareup.moshi.Json

data class AppConfigurationDTO(
    @Json(name = "min_version") val minVersion: String,
    @Json(name = "force_update") val forceUpdate: Boolean,
    @Json(name = "update_description") val updateDescription: String? = null,
    @Json(name = "activity_min_distance") val activityMinDistance: Float,
    @Json(name = "activity_min_speed") val minSpeed: Float
)
