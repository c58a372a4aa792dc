/*
 * Builds one 20-byte request that writes a constant power percentage to an engine map: the prefix
 * with the map number, ten zero bytes, the percentage byte, then the suffix.
 */
package com.dalrarel.common.protocol.ebm.command

import com.dalrarel.common.protocol.ICommand

import java.nio.ByteBuffer
import java.nio.charset.Charset

/**
 *
 * Structure of the data write request (20 bytes):
 *         -> Prefix + ID engine map                         -> "$M$M#W" + map number
 *         -> Padding                                        -> 10 bytes * Always 0
 *         -> Constant power percentage                      -> 1 byte
 *         -> Suffix                                         -> "#@"
 *
 * */
class EngineMapConstWriteCmdEbm(
    val mapNumber: Int,
    val powerPercentage : Int = 0,
) : ICommand
{
    companion object {
        const val PREFFIX = "\$M\$M#W"
        const val SUFFIX = "#@"
    }

    override fun encode(): Array<ByteArray>
    {
        // A one-digit map number fills exactly 20 bytes (7 + 10 + 1 + 2), while two digits need 21
        // and put throws BufferOverflowException.
        val bufferDataPoints = ByteBuffer.wrap(ByteArray(20))
        val stringHeader = PREFFIX + mapNumber
        bufferDataPoints.put(stringHeader.toByteArray(Charset.forName("UTF-8")))

        val restOfData = ByteArray(10)
        restOfData.fill(0x00)
        bufferDataPoints.put( restOfData )

        // toByte keeps only the low 8 bits, so 300 is sent as 44.
        bufferDataPoints.put( powerPercentage.toByte() )
        bufferDataPoints.put( SUFFIX.toByteArray(Charset.forName("UTF-8")) )
        return arrayOf(bufferDataPoints.array())
    }
}
