/*
 * Carries the one device type a read-unit request targets.
 */
package com.dalrarel.common.models.objects.diagnosis.request

import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum

data class ReadUnitRequest(
    val deviceType: DeviceTypeEnum
)
