/*
 * Encodes the constant frame "$D$I#@" as UTF-8 bytes; there are no arguments and no state kept
 * between calls.
 */
package com.dalrarel.common.protocol.defaultprotocol.command

import com.dalrarel.common.protocol.ICommand

class DiagnosisInitRequestCmd() : ICommand {

    override fun encode(): Array<ByteArray> {
        return arrayOf(COMMAND_SYNTAX.toByteArray(charset("UTF-8")))
    }

    companion object {

        private const val COMMAND_SYNTAX = "\$D\$I#@"

        const val name = "DiagnosisInitRequestCommand"
    }
}
