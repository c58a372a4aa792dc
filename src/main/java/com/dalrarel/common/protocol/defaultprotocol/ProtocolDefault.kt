/*
 * Routes each raw message from the bike to a parser chosen by its text framing, and that parser
 * then updates the model. getParser reads the bytes as UTF-8 and matches start and end markers. An
 * unrecognised message triggers a VIN read and goes to a dummy parser.
 */
package com.dalrarel.common.protocol.defaultprotocol

import android.bluetooth.BluetoothGattCharacteristic

import com.dalrarel.common.ble.BleCommands
import com.dalrarel.common.models.enums.BleDeviceTypeEnum
import com.dalrarel.common.protocol.IMessageParser
import com.dalrarel.common.protocol.IProtocol
import com.dalrarel.common.protocol.defaultprotocol.parser.ProtocolMsgParser
import com.dalrarel.common.protocol.defaultprotocol.parser.VinNumberMsgParser
import com.dalrarel.common.protocol.dummy.DummyParserV0

internal class ProtocolDefault : IProtocol {

    override fun newMessage(characteristic: BluetoothGattCharacteristic) {
    }

    override fun newMessage(message: ByteArray) {
        getParser(message).parseMessageAndUpdateModel(message)
    }


    private fun getParser(message: ByteArray): IMessageParser {
        val textMsg = String(message, charset("UTF-8"))
        // Matching is case-sensitive and runs top to bottom. For example, "$s$P#1#@" fails the VIN
        // test and reaches the protocol branch. Any text starting with "R" and ending with "@"
        // counts as a VIN reply.
        val res: IMessageParser = when {
            (textMsg.startsWith("\$s\$V") && textMsg.endsWith("#@"))
                    || (textMsg.startsWith("R") && textMsg.endsWith("@")) -> VinNumberMsgParser
            (textMsg.startsWith("\$s\$P#") && textMsg.endsWith("#@")) -> ProtocolMsgParser
            else -> {
                // Unknown message: ask the device for its VIN again
                val bleCommands = BleCommands(BleDeviceTypeEnum.EBIKE, null)
                bleCommands.readVin()

                DummyParserV0
            }
        }
        return res
    }
}
