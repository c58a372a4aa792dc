package com.dalrarel.common.protocol.dalrarel.v100.parser.broadcast

import com.dalrarel.common.models.objects.ebike.EbmData
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.Trip
import com.dalrarel.common.protocol.IMessageParser
import com.dalrarel.common.protocol.read16BitValueAsInt
import com.dalrarel.common.protocol.read24BitValueAsInt
import com.dalrarel.common.protocol.read32BitValueAsInt
import com.dalrarel.common.protocol.readUnsignedByte

/**
 * "$j$Z#" + 13 body bytes + "#@". Body offsets: 0–3 odometry in metres (unsigned), 4–5 autonomy
 * in hundreds of metres, 6 lights (0 off), 7 status (EBM error code, 0 = no error), 8–10 trip
 * odometry in metres, 11–12 trip autonomy in hundreds of metres.
 */
object EbmParserV100 : IMessageParser {
    private const val MESSAGE_LENGTH = 20

    override fun parseMessageAndUpdateModel(message: ByteArray) {
        if (message.size < MESSAGE_LENGTH) return

        val body = message.copyOfRange(5, message.size - 2)
        Ebike.ebm.update(
            EbmData(
                odometry = body.read32BitValueAsInt(0).toLong() and 0xFFFFFFFFL,
                autonomy = body.read16BitValueAsInt(4) * 100f,
                lights = body[6].toInt() != 0,
                status = body[7].readUnsignedByte(),
                trip = Trip(body.read24BitValueAsInt(8).toLong(), body.read16BitValueAsInt(11) * 100f)
            )
        )
    }
}
