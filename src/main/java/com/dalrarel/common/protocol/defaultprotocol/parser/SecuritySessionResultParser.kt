/*
 * Reports whether the security session was accepted. After the "$d$Z#" and "#@" markers are
 * removed, only a remainder of exactly "OK" counts as success, and everything else goes to the
 * challenge error callback.
 */
package com.dalrarel.common.protocol.defaultprotocol.parser

import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.IMessageParser

class SecuritySessionResultParser : IMessageParser {

    override fun parseMessageAndUpdateModel(message: ByteArray) {
        val rawData = String(message)
            .replace(MESSAGE_PREFIX, "")
            .replace(MESSAGE_SUFFIX, "")

        if (rawData == CHALLENGE_OK) {
            Ebike.installationConfiguration.onChallengeSuccess()
        } else {
            Ebike.installationConfiguration.onChallengeError()
        }
    }

    private companion object {
        const val MESSAGE_PREFIX = "\$d\$Z#"
        const val MESSAGE_SUFFIX = "#@"
        const val CHALLENGE_OK = "OK"
    }
}
