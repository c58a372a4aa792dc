package com.dalrarel.common.protocol.ebm.command

import com.dalrarel.common.models.objects.ebike.EngineMapPoint
import com.dalrarel.common.protocol.ICommand

import java.nio.ByteBuffer
import java.nio.charset.Charset

/**
 *
 * Structure of the data write request (20 bytes):
 *         -> Prefix + ID engine map                         -> "$M$M#W" + map number
 *         -> For each point: speed in km/h                  -> 1 byte
 *                            power percent                  -> 1 byte
 *         -> End of points                                  -> 0x00
 *         -> Suffix                                         -> "#@"
 *
 * */

class EngineMapSpeedWriteCmdEbm(
    val mapNumber: Int,
    var dataPointsList: List<EngineMapPoint> = listOf(),
) : ICommand
{
    companion object {
        const val PREFIX = "\$M\$M#W"
        const val SUFFIX = "#@"
    }

    override fun encode(): Array<ByteArray>
    {
        // With a one-digit map number, 7 header bytes + 5 points × 2 + 1 end marker + 2 suffix =
        // 20. More than five points overflow the buffer, and fewer leave zeros at the end.
        val bufferDataPoints = ByteBuffer.wrap(ByteArray(20))
        val stringHeader = PREFIX + mapNumber
        bufferDataPoints.put(stringHeader.toByteArray(Charset.forName("UTF-8")))

        for( item in dataPointsList )
        {
            bufferDataPoints.put( item.speedKmH.toByte() )
            // Power percentages 35 and 64 are sent one lower
            bufferDataPoints.put( when(item.powerPercent){
                0x23 -> 0x22.toByte()
                0x40 -> 0x3F.toByte()
                else -> item.powerPercent.toByte()
            } )
        }

        // The 0x00 sits straight after the last point, so it marks where the list ends.
        bufferDataPoints.put( 0x00 )
        bufferDataPoints.put( SUFFIX.toByteArray(Charset.forName("UTF-8")) )
        return arrayOf(bufferDataPoints.array())
    }
}
