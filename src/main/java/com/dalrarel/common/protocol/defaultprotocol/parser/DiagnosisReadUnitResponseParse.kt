/*
 * Parses a diagnosis read-unit response into a device type, a data type and a value, and hands
 * them to the diagnosis model. If the payload is the error code, it sends READ_ERROR instead. The
 * frame is read at fixed offsets: byte 5 is the device digit, byte 6 the data digit, and the value
 * runs from byte 8 up to, but not including, the last two bytes.
 */
package com.dalrarel.common.protocol.defaultprotocol.parser

import android.util.Log
import com.dalrarel.common.models.objects.diagnosis.DataTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.diagnosis.response.DiagnosisReadUnitResponse
import com.dalrarel.common.models.objects.ebike.Diagnosis
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.IMessageParser
import java.nio.charset.Charset

class DiagnosisReadUnitResponseParse : IMessageParser {

    override fun parseMessageAndUpdateModel(message: ByteArray) {
        try {
            // The error check reads from byte 7 and stops before the last two bytes, so an 11-byte
            // frame yields the two characters at bytes 7 and 8.
            val textLength = message.size - 9
            val dataStr = String(message, 7, textLength, Charset.forName("UTF-8"))

            if (dataStr != ERROR) {

                Log.d("VMM :: " + this.javaClass.simpleName + " => ", "DIAGNOSIS DiagnosisReadUnitResponseParse " + String(message))

                // toInt throws if either byte is not a digit, and the catch below then drops the
                // frame.
                val deviceType = String(message, 5, 1, Charset.forName("UTF-8")).toInt()
                val dataType = String(message, 6, 1, Charset.forName("UTF-8")).toInt()
                // The value spans bytes 8 to size minus 3. For a 14-byte frame that is 4 bytes,
                // bytes 8 to 11.
                val dataLength = message.size - 10
                var dataToFrontend = String(message, 8, dataLength, Charset.forName("UTF-8"))

                Log.d("LOG1010", "Device Type -> $deviceType, Data Type -> $dataType")

                // Serial numbers are sent to the frontend as a hex string
                if (dataType == DataTypeEnum.SERIAL.code) {
                    // This uses the same byte range, but each byte becomes two uppercase hex
                    // digits, so bytes 0x1A 0x05 become "1A05". The and 0xff keeps negative bytes
                    // from printing sign-extended.
                    dataToFrontend = message.copyOfRange(8, message.size - 2).joinToString(separator = "") {"%02X".format(it.toInt() and 0xff)}
                }

                val deviceTypeEnum: DeviceTypeEnum = DeviceTypeEnum.codeOf(deviceType)
                val dataTypeEnum: DataTypeEnum = DataTypeEnum.codeOf(dataType)

                val diagnosisReadUnitResponse = DiagnosisReadUnitResponse(deviceTypeEnum, dataTypeEnum, dataToFrontend)
                Ebike.diagnosis.onDiagnosisReadUnit(diagnosisReadUnitResponse)
            } else {
                Ebike.diagnosis.update(Diagnosis.ProcessEvent.READ_ERROR)
            }
        } catch (e: Exception) {
            // Exceptions, including a frame shorter than these offsets need, are only printed, so
            // no event is sent.
            e.printStackTrace()
        }
    }

    companion object {
        private const val ERROR = "ER"
    }
}
