/*
 * Checks the ByteArray and Byte readers used by the frame parsers, on an 11-byte frame made of the
 * 5-character header $b$Z# followed by 01 02 FF FF FF FF.
 */
package com.dalrarel.common.protocol

import org.junit.Assert.assertEquals
import org.junit.Test

/** The byte reads every broadcast parser rests on: big-endian, unsigned where the frames say so. */
class UtilProtocolTest {

    private val frame = "\$b\$Z#".toByteArray() + byteArrayOf(0x01, 0x02, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte())

    @Test
    fun readsBigEndianValuesFromAFrame() {
        // At offset 5, the bytes 0x01 and 0x02 give 0x0102 = 258. At offset 7, two 0xFF read
        // unsigned give 65535, while four 0xFF read as a 32-bit value give -1.
        assertEquals(258, frame.read16BitValueAsInt(5))
        assertEquals(65535, frame.read16BitValueAsInt(7))
        assertEquals(0x0102FF, frame.read24BitValueAsInt(5))
        assertEquals(-1, frame.read32BitValueAsInt(7))
        assertEquals(255, frame[8].readUnsignedByte())
    }

    @Test
    fun readsTheFrameHeaderAsTextAndBytesAsHex() {
        assertEquals("\$b\$Z#", frame.readSubArrayAsString(0, 5))
        // toHexString gives lower-case digits, with the leading zero of 01 kept.
        assertEquals("0102ff", frame.copyOfRange(5, 8).toHexString())
    }
}
