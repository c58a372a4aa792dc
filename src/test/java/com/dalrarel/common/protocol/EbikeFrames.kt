package com.dalrarel.common.protocol

import com.dalrarel.common.ble.models.gatt.GattServiceEbike
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.autoassist.AutoAssist
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.dalrarel.v100.parser.broadcast.BatteryParserV100
import com.dalrarel.common.protocol.ebm.parser.broadcast.BatteryParserEbm
import com.dalrarel.common.utils.ServiceLocator
import java.lang.reflect.Proxy

/** Test helpers: frames as the e-bike sends them, and a fresh Ebike model for each test. */
object EbikeFrames {

    /** Text parts go as ASCII, Int parts as one raw byte each. */
    fun frame(vararg parts: Any): ByteArray = parts.fold(ByteArray(0)) { bytes, part ->
        bytes + when (part) {
            is String -> part.toByteArray(Charsets.US_ASCII)
            is Int -> byteArrayOf(part.toByte())
            else -> throw IllegalArgumentException("$part")
        }
    }

    fun newEbike() {
        Ebike.disconnectFrom(true, "", "")
        Ebike.diagnosis.reset()
        Ebike.installationConfiguration.onFinishWriteStatus()
        AutoAssist.reset()
        BatteryParserEbm.countConsecutiveBattInternalPackets = 0
        BatteryParserV100.countConsecutiveBattInternalPackets = 0
        GattServiceEbike.setBleGatt(null)
        // The application as the VIN parser finds it: every manifest flag at its default.
        ServiceLocator.add(IApplicationAware::class.toString(),
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IApplicationAware::class.java)) { _, method, args ->
                if (method.name == "getMetaDataByKey") args[1] else throw UnsupportedOperationException(method.name)
            })
    }
}
