package com.dalrarel.common.protocol.ebm.parser.broadcast

import com.dalrarel.common.models.kine.Speed
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.MotorData
import com.dalrarel.common.protocol.IMessageParser
import com.dalrarel.common.protocol.ebm.ProtocolEbm
import com.dalrarel.common.protocol.read16BitValueAsInt
import com.dalrarel.common.protocol.readUnsignedByte
import com.dalrarel.common.protocol.toHexString

/**
 *  @message             Localization of the information in the message
 *
 *  5   Major firmware version                  -> 1 byte
 *  6   Minor firmware version                  -> 1 byte
 *  7   APC                  -> value / 10      -> 2 bytes
 *  9   Power                -> value / 10      -> 2 bytes, also used as speed in km/h
 *  11  Temperature                             -> 1 byte
 *  12  Error                                   -> 1 byte
 *  13  Error code           -> value / 10      -> 2 bytes
 *  15  PAS                                     -> 1 byte
 *
 * */

object MotorParserEbm : IMessageParser
{

    override fun parseMessageAndUpdateModel(message: ByteArray) {
        if( message.size >= ProtocolEbm.PriorityMessages.MOTOR.value )
        {
            // Logs the bytes between the 5-byte header and the last two bytes.
            println("VMM:: MotorParserV1 size = " + message.copyOfRange(5, message.size - 2).size + ", HEX: " + message.copyOfRange(5, message.size - 2).toHexString() + " " )

            val major_version_firmware = message[5].readUnsignedByte()
            val minor_version_firmware = message[6].readUnsignedByte()
            val apc         = message.read16BitValueAsInt(7).toFloat() / 10
            val power       = message.read16BitValueAsInt(9).toFloat() / 10
            // Temperature is unsigned 0..255, while error and pas keep the signed byte.
            val temperature = message[11].readUnsignedByte()
            val error       = message[12]
            val errorCode   = message.read16BitValueAsInt(13).toFloat() / 10
            val pas         = message[15]

            // PAS is the assist level and power the speed, as below. Firmware and errors have
            // no field in MotorData.
            val motorNew = MotorData( assistLevel = pas.toInt(),
                temperatureCelsius = temperature,
                powerAmp = apc,
                speedKmH = power,
                wheelSpeedOrCadencePedalsRPM = 0,
                torqueMotorOrPedalPct = 0,
                powerMaxAmp = 0f,
                maxTorqueMotorOrPedalPct = 0)


            println("VMM:: MotorParserV1 = " + motorNew.toString() )

            Ebike.motor.update( motorNew )

            // The scaled power value is also used as speed, so raw 253 gives 25.3 km/h. The motor
            // model is updated first.
            Speed.updateSpeedKmHFromEbike( power )
        }
    }
}
