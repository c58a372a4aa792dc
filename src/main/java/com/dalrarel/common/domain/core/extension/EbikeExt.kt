/*
 * Both functions use the protocol from the Ebike's diagnosis data, either registering it with
 * ConnectHelper for EBIKE devices or building BleCommands with it.
 */
package com.dalrarel.common.domain.core.extension

import android.util.Log
import com.dalrarel.common.ble.BleCommands
import com.dalrarel.common.domain.core.actions.connect.ConnectHelper
import com.dalrarel.common.models.enums.BleDeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.Ebike

fun Ebike.setReadBleProtocolVersion() {
    // If diagnosis data or protocol is null, only a debug message is logged.
    diagnosis.diagnosisData?.protocol?.let { protocol ->
        ConnectHelper.setProtocol(BleDeviceTypeEnum.EBIKE, protocol)
    }
        ?: Log.d("VMM :: ${this::class.java.simpleName} => ", "setReadProtocolVersion protocol NULL")
}

fun Ebike.command() = BleCommands(deviceType = BleDeviceTypeEnum.EBIKE, protocolVersion = diagnosis.diagnosisData?.protocol)
