/*
 * Wraps a challenge result between "Z0" and "@" with no "#" separator, logs under the INSTALL_CONF
 * tag, and returns one UTF-8 frame; result "ab12" gives "Z0ab12@".
 */
package com.dalrarel.common.protocol.defaultprotocol.command

import android.util.Log

import com.dalrarel.common.protocol.ICommand

class SendChallengeResultCmd(private val result: String) : ICommand {

    override fun encode(): Array<ByteArray> {
        val value = PREFIX + result + SUFFIX
        Log.d("INSTALL_CONF", "SendChallengeResultCmd CALLED")
        return arrayOf(value.toByteArray(charset("UTF-8")))
    }


    companion object {
        const val PREFIX = "Z0"
        const val SUFFIX = "@"

        const val name = "SendChallengeResultCmd"
    }

}
