/*
 * Extracts the protocol version from a response by deleting every occurrence of the fixed prefix
 * and suffix, then reports what remains to the diagnosis model. An empty remainder or the "ER"
 * code is reported as an invalid VIN number instead.
 */
package com.dalrarel.common.protocol.defaultprotocol.parser

import android.util.Log
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.IMessageParser

object ProtocolMsgParser: IMessageParser {
    const val PREFIX = "\$s\$P#"
    const val SUFFIX = "#@"
    private const val ERROR = "ER"

    override fun parseMessageAndUpdateModel(message: ByteArray) {
        Log.i("LOGBLE", message.toString())
        val rawData = String(message)
        Log.d(this.javaClass.simpleName + " => ", " ProtocolMsgParserV0 $rawData")
        // replace removes the markers wherever they occur, not only at the ends, so "$s$P#2#@"
        // becomes "2".
        val content = rawData.replace(PREFIX, "")
            .replace(SUFFIX, "")
        if (content != ERROR && content.isNotEmpty()) {
            Log.d(this.javaClass.simpleName + " => ", "payload : $content")
            Ebike.diagnosis.notifyProtocolVersion(content)
        } else {
            Ebike.diagnosis.notifyVinNumberInvalid()
            Log.d(this.javaClass.simpleName + " => ", "ERROR ProtocolMsgParserV0")
        }
    }
}
