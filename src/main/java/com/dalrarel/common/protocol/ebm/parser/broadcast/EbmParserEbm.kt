package com.dalrarel.common.protocol.ebm.parser.broadcast

import com.dalrarel.common.models.objects.ebike.EbmData
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.IMessageParser
import com.dalrarel.common.protocol.ebm.ProtocolEbm
import com.dalrarel.common.protocol.read16BitValueAsInt
import com.dalrarel.common.protocol.read32BitValueAsInt
import com.dalrarel.common.protocol.readUnsignedByte

/**
 * Message structure (offsets from the start of the message "$j$Z#...#@", 17 bytes)
 *
 * 5    Odometry in metres                          -> 4 bytes, unsigned
 * 9    Autonomy in hundreds of metres              -> 2 bytes
 * 11   Lights: 0 off, anything else on             -> 1 byte
 * 12   Status: EBM error code, 0 = no error        -> 1 byte
 * 13   Accelerometer Y                             -> 1 byte, signed
 * 14   Accelerometer Z                             -> 1 byte, signed
 *
 * */
object EbmParserEbm : IMessageParser {

    override fun parseMessageAndUpdateModel(message: ByteArray) {
        if (message.size >= ProtocolEbm.PriorityMessages.EBM.value) {
            Ebike.ebm.update(
                EbmData(
                    odometry = message.read32BitValueAsInt(5).toLong() and 0xFFFFFFFFL,
                    autonomy = message.read16BitValueAsInt(9) * 100f,
                    lights = message[11].toInt() != 0,
                    status = message[12].readUnsignedByte(),
                    accelerometerY = message[13].toInt(),
                    accelerometerZ = message[14].toInt()
                )
            )
        }
    }
}
