/*
 * Turns the response that ends a diagnosis into an END_OK or END_ERROR event on the bike's
 * diagnosis model. The choice rests on the status text that readSubArrayAsString(5, 7) takes from
 * the frame.
 */
package com.dalrarel.common.protocol.defaultprotocol.parser

import com.dalrarel.common.models.objects.ebike.Diagnosis
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.IMessageParser
import com.dalrarel.common.protocol.readSubArrayAsString

class DiagnosisEndResponseParse : IMessageParser {

    override fun parseMessageAndUpdateModel(message: ByteArray) {
        try {
            val status = message.readSubArrayAsString(5, 7)
            // Any status other than exactly "OK" is treated as an error.
            if (status != OK) {
                Ebike.diagnosis.update(Diagnosis.ProcessEvent.END_ERROR)
            } else {
                Ebike.diagnosis.update(Diagnosis.ProcessEvent.END_OK)
            }
        } catch (e: Exception) {
            // Any exception is only printed, so no event reaches the diagnosis model for that
            // frame.
            e.printStackTrace()
        }
    }

    companion object {
        private const val OK = "OK"
    }
}
