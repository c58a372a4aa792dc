/*
 * Sends the current assist level in the same "$M$A#<n>#@" UTF-8 frame that AssistLevelRelativeCmd
 * uses; for currentAssistLevel 3 the frame is "$M$A#3#@".
 */
package com.dalrarel.common.protocol.defaultprotocol.command

import com.dalrarel.common.protocol.ICommand

internal class GetMinAndMaxAssistLevelsCmd(private val currentAssistLevel: Int) : ICommand {

    override fun encode(): Array<ByteArray> {
        return arrayOf((PREFFIX + currentAssistLevel + SUFFIX).toByteArray(charset("UTF-8")))
    }

    companion object {

        const val PREFFIX = "\$M\$A#"
        const val SUFFIX = "#@"

        const val name = "GetMinAndMaxAssistLevelsCmd"
    }
}
