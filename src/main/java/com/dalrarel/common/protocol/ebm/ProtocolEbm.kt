/*
 * Picks a parser for each incoming byte message and hands the message to it. Messages are decoded
 * as UTF-8. Those framed by a leading $ and a trailing #@ are routed by their second and fourth
 * characters, and the engine maps types also by total length. Other messages ending in @ are
 * routed by their first character. Anything unmatched, including empty input, goes to
 * DummyParserV0.
 */
package com.dalrarel.common.protocol.ebm

import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log

import com.dalrarel.common.protocol.IMessageParser
import com.dalrarel.common.protocol.IProtocol
import com.dalrarel.common.protocol.defaultprotocol.parser.AssistLevelParser
import com.dalrarel.common.protocol.defaultprotocol.parser.CodingDeviceParser
import com.dalrarel.common.protocol.defaultprotocol.parser.DiagnosisEndResponseParse
import com.dalrarel.common.protocol.defaultprotocol.parser.DiagnosisInitResponseParse
import com.dalrarel.common.protocol.defaultprotocol.parser.DiagnosisReadUnitResponseParse
import com.dalrarel.common.protocol.defaultprotocol.parser.SecurityChallengeParser
import com.dalrarel.common.protocol.defaultprotocol.parser.SecuritySessionResultParser
import com.dalrarel.common.protocol.defaultprotocol.parser.StatusResponseParser
import com.dalrarel.common.protocol.defaultprotocol.parser.VinNumberMsgParser
import com.dalrarel.common.protocol.defaultprotocol.parser.WriteVinNumberResultParser
import com.dalrarel.common.protocol.dummy.DummyParserV0
import com.dalrarel.common.protocol.ebm.parser.broadcast.BatteryParserEbm
import com.dalrarel.common.protocol.ebm.parser.broadcast.EbmParserEbm
import com.dalrarel.common.protocol.ebm.parser.broadcast.MotorParserEbm
import com.dalrarel.common.protocol.ebm.parser.command.EngineMapsAckMsgParserEbm
import com.dalrarel.common.protocol.ebm.parser.command.EngineMapsDataMsgParserEbm
import com.dalrarel.common.protocol.ebm.parser.command.WriteVinNumberResultBHParserEbm

import java.nio.charset.Charset

class ProtocolEbm : IProtocol {

    enum class PriorityMessages(var value: Int) {
        MOTOR(18),
        BATTERY(17),
        EBM(17),
        ENGINE_MAPS_W_ACK(9);
    }

    override fun newMessage(message: ByteArray) {
        Log.i("LOGBLE", "message " + message)
        // The chosen parser decodes the same bytes again itself; getParser only decides which
        // parser runs.
        getParser(message).parseMessageAndUpdateModel(message)

    }

    override fun newMessage(characteristic: BluetoothGattCharacteristic) {

    }

    private fun getParser(message: ByteArray): IMessageParser {

        val charsetName: Charset = Charset.forName("UTF-8")
        val messageUTF = String(message, charsetName)

        Log.i("EBM", "messageUTF " + messageUTF)

        // A message starting with $ but ending only in @ is not framed and falls to the next
        // branch, where its first character $ matches nothing.
        if (messageUTF.startsWith("$") && messageUTF.endsWith("#@")) {
            // Index 1 always exists here, since a string starting with $ and ending with #@ has at
            // least three characters.
            val messageType = messageUTF[1]
            // Only read by message types that are followed by a sub type
            val subType = messageUTF.getOrNull(3)
            // For example $s$V#…#@ has s at index 1 and V at index 3, which selects
            // VinNumberMsgParser.
            return when (messageType) {

                // Broadcast msgs with m prefix
                'm' -> when (subType) {
                    'Z' -> MotorParserEbm
                    'M' -> when (messageUTF.length) {
                        // The ack and data parsers are told apart only by exact message length; a
                        // length matching neither falls to DummyParserV0.
                        EngineMapsAckMsgParserEbm.LENGTH -> EngineMapsAckMsgParserEbm
                        EngineMapsDataMsgParserEbm.LENGTH -> EngineMapsDataMsgParserEbm
                        else -> DummyParserV0
                    }
                    'A' -> AssistLevelParser
                    else -> DummyParserV0
                }

                'M' -> if (subType != 'M') DummyParserV0 else when (messageUTF.length) {
                    // Upper-case M messages reach the same engine maps parsers, but only when
                    // their sub type is also M.
                    EngineMapsAckMsgParserEbm.LENGTH -> EngineMapsAckMsgParserEbm
                    EngineMapsDataMsgParserEbm.LENGTH -> EngineMapsDataMsgParserEbm
                    else -> DummyParserV0
                }

                // Broadcast msgs with j prefix
                'j' -> when (subType) {
                    'Z' -> EbmParserEbm
                    else -> DummyParserV0
                }

                'b' -> BatteryParserEbm

                'd' -> when (subType) {

                    'V' -> {
                        // The d types build a new parser instance for each message, while the
                        // object parsers are shared across calls.
                        WriteVinNumberResultParser()
                    }
                    'I' -> DiagnosisInitResponseParse()
                    'R' -> DiagnosisReadUnitResponseParse()
                    'E' -> DiagnosisEndResponseParse()
                    'C' -> CodingDeviceParser()
                    'T' -> StatusResponseParser()
                    'Z' -> SecuritySessionResultParser()

                    else -> DummyParserV0
                }

                's' -> when (subType) {
                    // Vin msg parser $s$V

                    'V' -> VinNumberMsgParser

                    else -> DummyParserV0
                }


                else -> DummyParserV0
            }
        } else if (messageUTF.endsWith("@")) {
            Log.d("INSTALL_CONF", "message -> " + messageUTF)

            // Indexing the first character is possible because the string ends in @. Bare R
            // messages go to VinNumberMsgParser, which handles both the bare vin form and the
            // diagnosis form.
            return when (messageUTF[0]) {
                'Z' -> SecurityChallengeParser()

                'R' -> VinNumberMsgParser
                'W' -> WriteVinNumberResultBHParserEbm()

                'C' -> CodingDeviceParser()
                'T' -> StatusResponseParser()

                else -> DummyParserV0
            }
        }
        // Reached when the message is neither framed nor ends in @.
        return DummyParserV0
    }
}
