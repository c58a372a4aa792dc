/*
 * Mutable holder for a pending coding write: the target device, the coding string and the write's
 * progress status.
 */
package com.dalrarel.common.models.objects.ebike.installation

import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum

data class CodingData(
    var deviceType: DeviceTypeEnum? = null,
    var codingToWrite: String? = null,
    var status: WriteCodingStatusEnum = WriteCodingStatusEnum.NOT_INIT
)
