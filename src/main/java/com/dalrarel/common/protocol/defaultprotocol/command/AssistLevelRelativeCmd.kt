/*
 * Encodes a relative assist-level change as one UTF-8 frame: assistLevel 2 gives "$M$A#2#@", and
 * -1 gives "$M$A#-1#@".
 */
package com.dalrarel.common.protocol.defaultprotocol.command

import com.dalrarel.common.protocol.ICommand

internal class AssistLevelRelativeCmd(private val assistLevel: Int) : ICommand {

    override fun encode(): Array<ByteArray> {
        return arrayOf((PREFFIX + assistLevel + SUFFIX).toByteArray(charset("UTF-8")))
    }

    companion object {

        const val PREFFIX = "\$M\$A#"
        const val SUFFIX = "#@"

        const val name = "AssistLevelRelativeCmd"
    }

}
