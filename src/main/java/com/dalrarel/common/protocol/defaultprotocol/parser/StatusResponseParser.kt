/*
 * Reports a status write result to the installation configuration. The response counts as success
 * if its text contains "OK" anywhere, since no prefix or position is checked.
 */
package com.dalrarel.common.protocol.defaultprotocol.parser

import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.IMessageParser

class StatusResponseParser: IMessageParser {

    override fun parseMessageAndUpdateModel(message: ByteArray) {
        val rawData = String(message)
        val model = Ebike.installationConfiguration

        if (rawData.contains("OK")) {
            model.onWriteStatusSuccess()
        } else {
            model.onWriteStatusError()
        }
    }
}
