/*
 * Produces the fixed request "$S$P#@". Each encode call prints it to standard output before
 * returning it as UTF-8 bytes.
 */
package com.dalrarel.common.protocol.defaultprotocol.command

import com.dalrarel.common.protocol.ICommand

class ProtocolRequestCmd() : ICommand {

    override fun encode(): Array<ByteArray> {
        println("VMM :: ${javaClass.simpleName} => ProtocolRequestCmd SnifferBle $COMMAND_SYNTAX")
        return arrayOf(COMMAND_SYNTAX.toByteArray(charset("UTF-8")))
    }

    companion object {

        const val COMMAND_SYNTAX = "\$S\$P#@"
    }
}
