/*
 * Encodes the fixed trip-reset command "$M$R#@" as a single UTF-8 frame and prints it to standard
 * output first.
 */
package com.dalrarel.common.protocol.dalrarel.v100.command

import com.dalrarel.common.protocol.ICommand

class ResetTripCmdV100 : ICommand {

    companion object {
        const val COMMAND_SYNTAX = "$" + "M$" + "R" + "#@"
    }

    override fun encode(): Array<ByteArray> {
        println(" " + this::class.java.simpleName + " => ResetTripCmdV1  " + COMMAND_SYNTAX)
        return arrayOf(COMMAND_SYNTAX.toByteArray(charset("UTF-8")))
    }

}
