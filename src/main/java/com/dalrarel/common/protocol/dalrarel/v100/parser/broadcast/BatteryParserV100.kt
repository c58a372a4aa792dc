/*
 * Decodes 20-byte battery broadcasts and routes each one to the primary or secondary battery in
 * the shared Ebike model. The 13-byte body between the 5-byte prefix and the 2-byte suffix holds
 * voltage, charge, temperature, currents, capacity, health and a power-on-hours field. The
 * ten-thousands digit of that field picks the battery. A counter kept across calls on this
 * singleton counts consecutive primary frames, and once four arrive with no secondary frame
 * between them, the secondary battery is marked off.
 */
package com.dalrarel.common.protocol.dalrarel.v100.parser.broadcast

import android.util.Log

import com.dalrarel.common.models.objects.ebike.BatteryData
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.IMessageParser
import com.dalrarel.common.protocol.read16BitValueAsInt
import com.dalrarel.common.protocol.readUnsignedByte

object BatteryParserV100 : IMessageParser {

    const val LENGTH: Int =  20
    private const val NUMBER_OF_CONSECUTIVE_BATT_PRIM_TO_CONSIDER_OFF_BATT_SEC = 4

    /**
     * Shared state: it counts primary frames since the last secondary frame, and is never reset by
     * the length check or by unknown battery ids.
     */
    var countConsecutiveBattInternalPackets = 0

    const val PREFIX: String =  "$" + "b$" + "Z#"
    const val SUFFIX: String =  "#@"

    override fun parseMessageAndUpdateModel(message: ByteArray) {

        // Frames of any other length are logged and dropped, so the fixed offsets below are never
        // read out of range.
        if(message.size != LENGTH) {
            Log.e("ERROR :: " , "BATTERY ERROR message $message")
            return

        }
        //prendo tutto il corpo del messaggio senza prefisso e suffisso
        val body = message.copyOfRange(5,  message.size -2)

        // Voltage is sent in hundredths, so a raw value of 3650 gives 36.5 V.
        val voltage: Float =  body.read16BitValueAsInt(0) / 100f
        // byte 2
        val soc: Int = body[2].readUnsignedByte() // % 0-100
        // byte 3
        val temperature: Int = body[3].toInt() // °C, signed
        // byte 4 - 5
        val amperage: Float = body.read16BitValueAsInt(4).toShort() / 10.0f
        // byte 6 - 7
        val amperageAverage: Float = body.read16BitValueAsInt(6) / 10.0f
        // byte 8 - 9
        val capacity: Float = body.read16BitValueAsInt(8) / 10.0f
        // byte 10

        val stateOfHealth = body[10].toInt()
        var powerOnHours: Int? = null

        if(body.size >= 13)
            powerOnHours = body.read16BitValueAsInt(11)

        // the ten-thousands digit tells primary (1) from secondary (2) battery
        var internal = 1
        if(powerOnHours != null) {
            // Integer division takes the ten-thousands digit: 12345 gives 1 (primary) and 23456
            // gives 2 (secondary). Quotients of 0 or 3 and above match neither branch, so the
            // frame is ignored.
            internal = powerOnHours / 10000
        }

        if (internal == 1){
            countConsecutiveBattInternalPackets ++
            val batteryData = BatteryData(
                voltage,
                soc.toFloat(),
                temperature,
                stateOfHealth,
                amperage,
                amperageAverage,
                capacity,
                powerOnHours
            )
            Log.d("${BatteryParserV100::class.java.simpleName} => ", "PRIMARY "+ batteryData)
            Ebike.batteryPrimary.update(batteryData)

            // The fourth consecutive primary frame turns the secondary battery off. Every later
            // primary frame repeats that update until a secondary frame resets the count.
            if(countConsecutiveBattInternalPackets >= NUMBER_OF_CONSECUTIVE_BATT_PRIM_TO_CONSIDER_OFF_BATT_SEC) {
                Ebike.batterySecondary.update(BatteryData(turnOn = false))
            }
        } else if(internal == 2){
            // A secondary frame proves that battery is present, so the run of primary frames
            // starts over.
            countConsecutiveBattInternalPackets = 0
            val batteryData = BatteryData(
                voltage,
                soc.toFloat(),
                temperature,
                stateOfHealth,
                amperage,
                amperageAverage,
                capacity,
                powerOnHours
            )
            Log.d("${BatteryParserV100::class.java.simpleName} => ", "SECONDARY "+ batteryData)
            Ebike.batterySecondary.update(batteryData)

        }

    }
}
