package com.dalrarel.common.protocol.ebm.parser.command

import android.util.Log
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.IMessageParser

/**
 * The device's answer to an engine map command: "$m$M#OK#@" or "$m$M#ER#@".
 */
object EngineMapsAckMsgParserEbm : IMessageParser {

    const val PREFIX = "\$m\$M#"
    const val SUFFIX = "#@"
    const val LENGTH = 9
    const val OK = "OK"

    override fun parseMessageAndUpdateModel(message: ByteArray) {
        // Strip the 5-char prefix and the 2-char suffix; anything but OK is an error.
        val payload = String(message.copyOfRange(5, message.size - 2), Charsets.UTF_8)
        Log.i("MOTOR_MAPS", String(message, Charsets.UTF_8))
        if (payload == OK) {
            Ebike.engineMapsConf.ackOkEngineMap()
        } else {
            Ebike.engineMapsConf.ackErrEngineMap()
        }
    }
}
