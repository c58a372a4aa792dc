/*
 * Converts the network app-configuration response into the domain AppConfiguration by copying its
 * fields into two nested objects. The mapper keeps no state, so its function can be called at any
 * time and in any order.
 */
package com.dalrarel.common.persistence.network.mappers

import com.dalrarel.common.models.app.ActivityConfiguration
import com.dalrarel.common.models.app.AppConfiguration
import com.dalrarel.common.models.app.VersionConfiguration
import com.dalrarel.common.persistence.network.models.response.AppConfigurationDTO

object AppConfigurationMapper {

    /**
     * Splits the flat DTO into a version part and an activity part; the DTO's activityMinDistance
     * becomes minDistance.
     */
    fun dtoToModel(appConfigurationDTO: AppConfigurationDTO): AppConfiguration {
        val activityConfiguration = ActivityConfiguration(
            minDistance = appConfigurationDTO.activityMinDistance,
            minSpeed = appConfigurationDTO.minSpeed
        )
        // Fields are copied as they are, with no defaults or validation applied here, so whatever
        // values the DTO carries reach VersionConfiguration unchanged.
        val versionConfiguration = VersionConfiguration(
            minVersion = appConfigurationDTO.minVersion,
            forceUpdate = appConfigurationDTO.forceUpdate,
            updateDescription = appConfigurationDTO.updateDescription
        )
        return AppConfiguration(
            versionConfiguration = versionConfiguration,
            activityConfiguration = activityConfiguration
        )
    }

}
