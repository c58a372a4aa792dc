/*
 * Decodes assist-level frames and passes the result to AutoAssist. The two frame kinds are told
 * apart only by byte length. A 10-byte broadcast frame carries the actual, minimum and maximum
 * levels as single digit characters, and a 9-byte sync frame carries a two-character result code.
 * Frames of any other length are ignored.
 */
package com.dalrarel.common.protocol.defaultprotocol.parser

import android.util.Log
import com.dalrarel.common.models.autoassist.AssistLevelsData
import com.dalrarel.common.models.autoassist.AutoAssist
import com.dalrarel.common.protocol.IMessageParser

object AssistLevelParser : IMessageParser {

    private const val MINIMUN_ASSIST_LEVEL_BYTE_POSITION = 5
    private const val MAXIMUN_ASSIST_LEVEL_BYTE_POSITION = 6
    private const val ACTUAL_ASSIST_LEVEL_BYTE_POSITION = 7

    private const val VALID_BROADCAST_FRAME_BYTES_LENGTH = 10

    /**
     * Sync frame
     */
    private const val VALID_SYNC_FRAME_BYTES_LENGTH = 9
    private const val SYNC_RESULT_OK_VALUE = "OK"
    private const val SYNC_RESULT_BYTE_START = 5

    override fun parseMessageAndUpdateModel(message: ByteArray) {
        if (message.size == VALID_BROADCAST_FRAME_BYTES_LENGTH) { // Broadcast frame
            // Each level byte is read as a digit character, so the byte for '3' yields 3. The
            // arguments go in the order actual, minimum, maximum, not the order of the byte
            // positions.
            AutoAssist.updateAssistLevels(
                AssistLevelsData(
                    Character.getNumericValue(message[ACTUAL_ASSIST_LEVEL_BYTE_POSITION].toInt()),
                    Character.getNumericValue(message[MINIMUN_ASSIST_LEVEL_BYTE_POSITION].toInt()),
                    Character.getNumericValue(message[MAXIMUN_ASSIST_LEVEL_BYTE_POSITION].toInt())
                )
            )
        } else if (message.size == VALID_SYNC_FRAME_BYTES_LENGTH) { // Sync frame
            // Characters 5 and 6 hold the result code, and String(message) decodes with the
            // platform default charset.
            val syncResult = String(message).substring(SYNC_RESULT_BYTE_START, SYNC_RESULT_BYTE_START + 2)
            Log.d("AUTO_ASSIST_LOG", "Sync Result -> $syncResult")
            // Anything other than exactly "OK" is reported as a failed operation.
            AutoAssist.onLastOperationResult(syncResult == SYNC_RESULT_OK_VALUE)
        }
    }
}
