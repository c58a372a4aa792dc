/*
 * Builds the text command that writes one engine map's four tuning values and packs it into a
 * fixed 17-byte frame.
 */
package com.dalrarel.common.protocol.dalrarel.v100.command

import com.dalrarel.common.protocol.ICommand

import java.nio.ByteBuffer

class EngineMapWriteCmdV100(
    val mapNumber: Int,
    var peakPowerMotor: Int,
    var responsiveness: Int,
    var acceleration: Int,
    var maxSpeedAssist: Int,
) : ICommand {


    companion object {
        const val PREFIX = "\$M\$M#W"
        const val SUFFIX = "#@"
        const val LENGTH = 17

    }

    override fun encode(): Array<ByteArray> {

        // mapNumber is written in decimal and each value as lowercase hex of at least two digits.
        // For example, map 1 with 255, 10, 0 and 7 gives "$M$M#W1ff0a0007#@", which is exactly 17
        // characters.
        val command = PREFIX +
                mapNumber  +
                Integer.toHexString(peakPowerMotor).padStart(2, '0') +
                Integer.toHexString(responsiveness).padStart(2, '0') +
                Integer.toHexString(acceleration).padStart(2, '0') +
                Integer.toHexString(maxSpeedAssist).padStart(2, '0') +
                SUFFIX

        // The text must fit the zero-filled buffer, so each value must stay within 0..255 and
        // mapNumber must be one digit. Longer text makes put throw BufferOverflowException.
        val buff = ByteBuffer.wrap(ByteArray(LENGTH))
        buff.put(command.toByteArray(charset("UTF-8")))
        return arrayOf(buff.array())
    }
}
