/*
 * Reports the outcome of a coding write to the installation configuration. A response whose text
 * begins with 'C' counts as success, and every other response, including an empty one, counts as
 * an error.
 */
package com.dalrarel.common.protocol.defaultprotocol.parser

import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.IMessageParser

class CodingDeviceParser : IMessageParser {

    override fun parseMessageAndUpdateModel(message: ByteArray) {
        val rawData = String(message)
        val model = Ebike.installationConfiguration
        if (rawData.startsWith(CODING_SUCCESS_PREFIX)) {
            model.onWriteCodingSuccess()
        } else {
            model.onWriteCodingError()
        }
    }

    companion object {
        private const val CODING_SUCCESS_PREFIX = 'C'
    }
}
