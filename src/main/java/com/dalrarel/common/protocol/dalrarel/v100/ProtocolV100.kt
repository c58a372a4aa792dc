/*
 * Routes each raw frame received from the bike to the parser that decodes it and updates the
 * shared model. newMessage turns the bytes into text and asks getParser for a parser, which it
 * picks from the frame's shape. A frame wrapped in "$" and "#@" is chosen by its second character
 * and, for most families, its fourth. A bare frame ending in "@" is chosen by its first character,
 * and anything unmatched goes to DummyParserV0. The characteristic overload does nothing, so
 * frames must arrive as byte arrays.
 */
package com.dalrarel.common.protocol.dalrarel.v100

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
import com.dalrarel.common.protocol.dalrarel.v100.parser.broadcast.BatteryParserV100
import com.dalrarel.common.protocol.dalrarel.v100.parser.broadcast.EbmParserV100
import com.dalrarel.common.protocol.dalrarel.v100.parser.broadcast.MotorParserV100
import com.dalrarel.common.protocol.dalrarel.v100.parser.command.EngineMapsParserV100
import com.dalrarel.common.protocol.dalrarel.v100.parser.command.ResetTripMsgParserV100

class ProtocolV100: IProtocol {
    override fun newMessage(message: ByteArray) {
        return getParser(message).parseMessageAndUpdateModel(message)
    }
    override fun newMessage(characteristic: BluetoothGattCharacteristic) {
        //DO NOTHING
    }

    private fun getParser(message: ByteArray): IMessageParser {
        // The prefix characters are ASCII, so their string positions match their byte offsets even
        // when the binary body does not decode cleanly.
        val stringMessage = String(message, charset("UTF-8"))
        if(stringMessage.startsWith("$") && stringMessage.endsWith("#@")) {
            // Index 2 holds the second "$", so "$m$Z#…#@" reads 'm' then 'Z' and goes to
            // MotorParserV100. Parsers written with parentheses are built anew for each frame. The
            // others are single shared instances, so any state they keep lasts between frames.
            return when (stringMessage[1]) {
                'M' -> when (stringMessage[3]) {
                    'M' -> EngineMapsParserV100
                    else -> DummyParserV0
                }
                'b' -> BatteryParserV100
                'm' -> when (stringMessage[3]) { //manage M,Z,A,R
                    'M' -> EngineMapsParserV100
                    'Z' -> MotorParserV100
                    'A' -> AssistLevelParser
                    'R' -> ResetTripMsgParserV100
                    else -> DummyParserV0
                }
                's' -> when (stringMessage[3]) {
                    'V' -> VinNumberMsgParser
                    else -> DummyParserV0
                }
                'j' -> when (stringMessage[3]) {
                    'Z' -> EbmParserV100
                    else -> DummyParserV0
                }
                'd' -> when (stringMessage[3]) {
                    'C' -> CodingDeviceParser()
                    'Z' -> SecuritySessionResultParser()
                    'V' -> WriteVinNumberResultParser()
                    'T' -> StatusResponseParser()
                    'R' -> DiagnosisReadUnitResponseParse()
                    'I' -> DiagnosisInitResponseParse()
                    'E' -> DiagnosisEndResponseParse()
                    else -> DummyParserV0
                }
                else -> DummyParserV0
            }
        } else if(stringMessage.endsWith("@")) {
            Log.d("INSTALL_CONF","message -> "  + stringMessage)
            // Bare replies such as "Z…@" go to SecurityChallengeParser.
            return when (stringMessage[0]) {
                'Z' -> SecurityChallengeParser()
                'R' -> VinNumberMsgParser
                'T' -> StatusResponseParser()
                'C' -> CodingDeviceParser()
                else -> DummyParserV0
            }
        } else {
            // Frames matching neither shape still go to a parser, which keeps newMessage free of
            // null checks.
            return DummyParserV0
        }
    }
}
