/*
 * Logs the reply to a reset-trip command and classifies it as error, success or unknown by
 * searching the decoded text for ER, then OK; it changes no model state.
 */
package com.dalrarel.common.protocol.dalrarel.v100.parser.command

import android.util.Log
import com.dalrarel.common.protocol.IMessageParser

object ResetTripMsgParserV100 : IMessageParser  {

    private const val PREFIX = "\$m\$R#"
    private const val SUFFIX = "#@"
    private const val OK = "OK"
    private const val ERROR = "ER"

    //////////////////////////////////////////

    override fun parseMessageAndUpdateModel(message: ByteArray) {
        val payload = String(message, Charsets.UTF_8)

        Log.d(javaClass.simpleName + " => " ," ResetTripMsgParserV1 " + payload)
        // ER is checked first, so a reply containing both markers is printed as an error.
        if (payload.contains(ERROR)) {
            println("ResetTripMsgParserV1 ¡¡ ERROR " + payload + " !!")
        } else if (payload.contains(OK)) {
            println("ResetTripMsgParserV1 ¡¡ OK " + payload + " !!")
        } else {
            println("ResetTripMsgParserV1 ¡¡ UNKNOWN : " + payload + " !!")
        }
    }

}
