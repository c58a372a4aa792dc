package com.dalrarel.common.protocol.dummy

import com.dalrarel.common.protocol.IMessageParser

/**
 * The parser of messages no protocol knows: they change nothing.
 */
object DummyParserV0 : IMessageParser {
    override fun parseMessageAndUpdateModel(message: ByteArray) {
    }
}
