/*
 * Reports a failed vin write when the body of a $d$V# message is exactly ER; any other body leaves
 * the model unchanged.
 */
package com.dalrarel.common.protocol.defaultprotocol.parser

import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.IMessageParser

/**
 * Parser class for the write vin number result
 * message:
 * $d$V#ER#@
 */
class WriteVinNumberResultParser : IMessageParser {

    companion object {
        private const val MESSAGE_PREFIX = "\$d\$V#"
        private const val MESSAGE_SUFFIX = "#@"
        private const val WRITE_VIN_NUMBER_ERR = "ER"
    }

    override fun parseMessageAndUpdateModel(message: ByteArray) {
        val messageUTF = String(message, Charsets.UTF_8)
        // Prefix and suffix are removed wherever they occur, so $d$V#ER#@ reduces to ER.
        val unlockMessage = messageUTF.replace(MESSAGE_PREFIX, "").replace(MESSAGE_SUFFIX, "")

        if (unlockMessage == WRITE_VIN_NUMBER_ERR) {
            Ebike.installationConfiguration.onWriteVinNumberError()
        }

    }


}
