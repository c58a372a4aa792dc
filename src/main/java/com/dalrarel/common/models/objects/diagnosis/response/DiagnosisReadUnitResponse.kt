/*
 * Holds one read value as text, tagged with its source device and data type.
 */
package com.dalrarel.common.models.objects.diagnosis.response

import com.dalrarel.common.models.objects.diagnosis.DataTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum

data class DiagnosisReadUnitResponse(
    val device: DeviceTypeEnum,
    val dataType: DataTypeEnum,
    val value: String
)
