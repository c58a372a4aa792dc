/*
 * Strips "Z0" and "@" wherever they appear in the response text. Whatever remains is passed to the
 * installation configuration as the security challenge.
 */
package com.dalrarel.common.protocol.defaultprotocol.parser

import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.IMessageParser

class SecurityChallengeParser : IMessageParser {

    override fun parseMessageAndUpdateModel(message: ByteArray) {
        val rawData = String(message)
            .replace(MESSAGE_PREFIX, "")
            .replace(MESSAGE_SUFFIX, "")
        Ebike.installationConfiguration.onInitChallenge(rawData)
    }

    companion object {
        private const val MESSAGE_PREFIX = "Z0"
        private const val MESSAGE_SUFFIX = "@"
    }
}
