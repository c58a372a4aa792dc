package com.dalrarel.common.protocol

/**
 * A command the app writes to the device: encode() gives the fragments, written in order.
 */
interface ICommand {
    fun encode(): Array<ByteArray>
}
