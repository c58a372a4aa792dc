/*
 * Builds a fixed 20-byte read request for one engine map: the UTF-8 prefix and map number, then
 * eleven zero bytes, then "#@".
 */
package com.dalrarel.common.protocol.defaultprotocol.command

import com.dalrarel.common.protocol.ICommand

import java.nio.ByteBuffer

class EngineMapsReadCmdV0(val mapNumber: Int) : ICommand {

    override fun encode(): Array<ByteArray> {
        // A one-digit mapNumber fills the buffer exactly: 6 prefix bytes + 1 digit + 10 + 1 zero
        // bytes + 2 suffix bytes = 20.
        val bbuf = ByteBuffer.wrap(ByteArray(LENGTH))
        bbuf.put((PREFIX + mapNumber).toByteArray(charset("UTF-8")))
        // Zero padding between the map number and the suffix
        val padding = ByteArray(10).apply { fill(0) }
        bbuf.put(padding)
        val zero: Byte = 0x0
        bbuf.put(zero)
        bbuf.put(SUFFIX.toByteArray(charset("UTF-8")))
        return arrayOf(bbuf.array())
    }


    companion object {
        const val PREFIX = "\$M\$M#R"
        const val SUFFIX = "#@"
        const val LENGTH = 20
    }

}
