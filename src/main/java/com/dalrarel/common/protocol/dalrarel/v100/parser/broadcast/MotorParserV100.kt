package com.dalrarel.common.protocol.dalrarel.v100.parser.broadcast

import com.dalrarel.common.models.autoassist.AutoAssist
import com.dalrarel.common.models.kine.Speed
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.MotorData
import com.dalrarel.common.protocol.IMessageParser
import com.dalrarel.common.protocol.read16BitValueAsInt
import com.dalrarel.common.protocol.readUnsignedByte

object MotorParserV100 : IMessageParser {
    private const val MESSAGE_LENGTH = 20
    const val PREFIX: String =  "$" + "m$" + "Z#"
    const val SUFFIX: String =  "#@"

    override fun parseMessageAndUpdateModel(message: ByteArray) {
        // Shorter messages are dropped. Longer ones are accepted, with the body ending two bytes
        // before the end.
        if(message.size < MESSAGE_LENGTH) return

        //prendo tutto il corpo del messaggio senza prefisso e suffisso
        val body = message.copyOfRange(5,  message.size -2)
        
        // Body offsets: 0 available, 1 error, 2–3 erratics, 4–5 torque, 6 cadence, 7–8 wheel
        // speed, 9–10 current, 11–12 temperature.
        var i = 0
        // Bytes are signed, so values 0x80 and above become negative.
        val isAvailable =  body[i++].toInt()
        val errorCode =  body[i++].toInt()
        // The post-increment leaves i at 3, so the later i+n reads start at offset 4.
        val erraticsPeriod = body.read16BitValueAsInt(i++)/10.0f
        val eMTBTorque =  body.read16BitValueAsInt(i+1)/10.0f
        val cadence =  body[i+3].readUnsignedByte() // rpm
        // Made signed through Short, then integer division: raw 2599 gives 25, dropping the
        // fraction.
        val wheelSpeed = body.read16BitValueAsInt(i+4).toShort() / 100
        val currentMotor =  body.read16BitValueAsInt(i+6)/10.0f // ampere
        val temperature =   body.read16BitValueAsInt(i + 8)   // celsius

        // The frame has no assist level: it is the one the last assist level broadcast gave.
        // Availability, error, erratics period and wheel speed have no field in MotorData.
        val eMotorData = MotorData(
            assistLevel = AutoAssist.autoAssistData.assistLevels?.currentAssistLevel ?: 0,
            temperatureCelsius = temperature,
            powerAmp = currentMotor,
            speedKmH = eMTBTorque,
            wheelSpeedOrCadencePedalsRPM = cadence,
            torqueMotorOrPedalPct = 0,
            powerMaxAmp = 0f,
            maxTorqueMotorOrPedalPct = 0
        )

        Ebike.motor.update(eMotorData)
        Speed.updateSpeedKmHFromEbike(eMTBTorque)
    }
}
