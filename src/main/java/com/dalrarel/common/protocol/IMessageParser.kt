package com.dalrarel.common.protocol

/**
 * Reads one message received from the device and updates the model with it.
 */
interface IMessageParser {
    fun parseMessageAndUpdateModel(message: ByteArray)
}
