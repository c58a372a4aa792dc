/*
 * Encodes the fixed frame "$D$Z#@" as UTF-8 bytes; it takes no arguments and keeps no state
 * between calls.
 */
package com.dalrarel.common.protocol.defaultprotocol.command

import com.dalrarel.common.protocol.ICommand

class StartSecureSessionCmd() : ICommand {

    override fun encode(): Array<ByteArray> {
        return arrayOf(COMMAND_SYNTAX.toByteArray(charset("UTF-8")))
    }


    companion object {

        private const val COMMAND_SYNTAX = "\$D\$Z#@"

        const val name = "StartSecuritySessionCmd"
    }
}
