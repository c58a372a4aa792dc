package com.dalrarel.common.protocol.ebm.parser.broadcast

import com.dalrarel.common.models.objects.ebike.BatteryData
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.IMessageParser
import com.dalrarel.common.protocol.ebm.ProtocolEbm
import com.dalrarel.common.protocol.read16BitValueAsInt
import com.dalrarel.common.protocol.readUnsignedByte

/**
 * Message structure (offsets from the start of the message)
 *
 * 5            Voltage      -> value / 10                       -> 2 bytes
 * 7            Charge       -> %                                -> 1 byte
 * 8            Temperature                                      -> 1 byte
 * 9, 11, 13    16-bit values -> value / 10                      -> 2 bytes each
 * 15           !!!Optional!!! battery number * 10000 + errors   -> 2 bytes, only if the message has 19 bytes or more
 *
 * * **/

object BatteryParserEbm : IMessageParser
{
    // Four primary packets in a row, with no secondary packet between them, mark the secondary
    // battery as off.
    const val NUMBER_OF_CONSECUTIVE_BATT_PRIM_TO_CONSIDER_OFF_BATT_SEC = 4

    // This state lives in a singleton and carries over between messages. Only a secondary-battery
    // packet resets it.
    var countConsecutiveBattInternalPackets = 0

    override fun parseMessageAndUpdateModel(message: ByteArray)
    {
        // Offsets up to 14 are always read. Offsets 15..16 are read only when checked separately
        // below.
        if( message.size >= ProtocolEbm.PriorityMessages.BATTERY.value )
        {
            val battery_voltage     = message.read16BitValueAsInt(5).toFloat() / 10
            val battery_charge      = message[7].readUnsignedByte().toFloat()
            val battery_temp        = message[8]
            val battery_state       = message.read16BitValueAsInt(9).toFloat() / 10
            val battery_mileage     = message.read16BitValueAsInt(11).toFloat() / 10
            val battery_soc         = message.read16BitValueAsInt(13).toFloat() / 10
            // Shorter messages carry no battery number and are handled as the primary battery.
            val battery_number_err  = if( message.size >= 19 ) message.read16BitValueAsInt(15)  else null
            // Integer division, so 20012 gives battery 2. Values below 10000 give 0, and values of
            // 30000 or more give 3 or higher. Neither case matches a branch, so those packets
            // change nothing, not even the counter.
            val internal_battery_number = if( battery_number_err != null ) battery_number_err / 10000  else 1

            if( internal_battery_number == 1 )
            {
                // The counter keeps growing while only primary packets arrive.
                countConsecutiveBattInternalPackets++

                var batteryNew = BatteryData(   voltage = battery_voltage,
                                                chargePercentage = battery_charge,
                                                temperature = battery_temp.toInt(),
                                                currentBatteryAmp = battery_soc )

                Ebike.batteryPrimary.update( batteryNew )

                // After enough consecutive packets of the primary battery the secondary one is considered off
                if( countConsecutiveBattInternalPackets >= NUMBER_OF_CONSECUTIVE_BATT_PRIM_TO_CONSIDER_OFF_BATT_SEC )
                {
                    // Once the count reaches the threshold, this runs on every further primary
                    // packet.
                    val batteryNew = BatteryData(   turnOn = false )
                    Ebike.batterySecondary.update( batteryNew )
                }
            }
            else if( internal_battery_number == 2 )
            {
                // A secondary packet starts the count again, so four more primary packets are
                // needed before it is marked off.
                countConsecutiveBattInternalPackets = 0

                // Only voltage, charge, temperature and the current at offset 13 have a field in
                // BatteryData; offsets 9, 11 and the errors are not kept.
                var batteryNew = BatteryData(   voltage = battery_voltage,
                                                chargePercentage = battery_charge,
                                                temperature = battery_temp.toInt(),
                                                currentBatteryAmp = battery_soc )

                Ebike.batterySecondary.update( batteryNew )
            }
        }
    }
}
