/*
 * Groups the version and activity configurations into one immutable value.
 */
package com.dalrarel.common.models.app

data class AppConfiguration(
    val versionConfiguration: VersionConfiguration,
    val activityConfiguration: ActivityConfiguration
)
