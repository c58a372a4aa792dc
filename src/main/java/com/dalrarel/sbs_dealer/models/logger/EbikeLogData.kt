/*
 * Groups one e-bike reading: general data, motor data, and internal and external battery data.
 */
package com.dalrarel.sbs_dealer.models.logger

import com.dalrarel.common.models.objects.ebike.BatteryData
import com.dalrarel.common.models.objects.ebike.EbmData
import com.dalrarel.common.models.objects.ebike.MotorData

data class EbikeLogData(
    val data: EbmData,
    val motorData: MotorData,
    val internalBatteryData: BatteryData,
    val externalBatteryData: BatteryData
)
