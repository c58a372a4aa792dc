/*
 * Encodes the fixed VIN request "$S$V#@". The instance properties name and text expose the
 * companion's name and COMMAND_SYNTAX to callers that hold an instance.
 */
package com.dalrarel.common.protocol.defaultprotocol.command

import com.dalrarel.common.protocol.ICommand

class VinNumberRequestCmd : ICommand {

    override fun encode(): Array<ByteArray> {
        return arrayOf(COMMAND_SYNTAX.toByteArray(charset("UTF-8")))
    }

    val name : String
        get() = Companion.name

        val text : String
            get() = COMMAND_SYNTAX

    companion object {

        /** Protocol information  */

        const val COMMAND_SYNTAX = "\$S\$V#@"

        const val COMMAND_SYNTAX_NO_VALUE = "\$S\$V#@"

        const val name = "VinNumberRequestCommand"
    }
}
