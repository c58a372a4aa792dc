/*
 * Turns engine-map replies into updates of the shared Ebike.engineMapsConf. A reply containing OK
 * or ER becomes a success or error acknowledgement. A 17-character frame is unpacked from hex
 * fields into an EngineMapX20 and added, and anything else is acknowledged as an error.
 */
package com.dalrarel.common.protocol.dalrarel.v100.parser.command

import android.util.Log
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.EngineMapX20
import com.dalrarel.common.protocol.IMessageParser

object EngineMapsParserV100 : IMessageParser {

    const val PREFIX = "\$m\$M#"
    const val SUFFIX = "#@"
    /**
     * Five prefix characters, ten payload characters and two suffix characters.
     */
    const val LENGTH = 17
    const val OK = "OK"
    const val ERROR = "ER"

    ///////////////////////////////////////////////////////////////////////////

    /**
     * Function that parses the payload of an engine maps message and updates the data model [Ebike] accordingly.
     */
    override fun parseMessageAndUpdateModel(message: ByteArray) {
        val messageStr = String(message, Charsets.UTF_8)
        // Strip the 5-char prefix and the 2-char suffix
        val payload = String(message.copyOfRange(5, message.size - 2), Charsets.UTF_8)

        // OK is checked before ER, so text holding both counts as a success.
        if (messageStr.contains(OK)) {
            Log.i("MOTOR_MAPS", messageStr)
            Ebike.engineMapsConf.ackOkEngineMap()
        } else {
            if (messageStr.contains(ERROR)) {
                Log.i("MOTOR_MAPS", messageStr)
                Ebike.engineMapsConf.ackErrEngineMap()
            } else {
                if (messageStr.length == LENGTH) {
                    val canCmdNum: Boolean = (payload[0] == 'W') // 'W' = 0x57  'R' = 0x52
                    // Fields are hex, so payload W3640A0502 gives id 3, soc 100, min start 10, min
                    // continue 5 and punishment 2. A non-hex digit makes toInt throw
                    // NumberFormatException, which is not caught here.
                    val canId: Int = payload.substring(1, 2).toInt(16)
                    val canSoc: Int =
                        payload.substring(2, 4).toInt(16)
                    val canMinStart: Int = payload.substring(4, 6).toInt(16)
                    val canMinContinue: Int = payload.substring(6, 8).toInt(16)
                    val canPunishment: Int = payload.substring(8, 10).toInt(16)

                    Ebike.engineMapsConf.addEngineMap(
                        EngineMapX20(
                            canId,
                            canCmdNum,
                            canSoc,
                            canMinStart,
                            canMinContinue,
                            canPunishment
                        )
                    )

                } else {
                    // Frames that are neither acknowledgements nor 17 characters long end as an
                    // error acknowledgement.
                    Log.i("MOTOR_MAPS", messageStr)
                    Ebike.engineMapsConf.ackErrEngineMap()
                }
            }
        }
    }
}
