/*
 * Encodes each command and compares the result with the exact frame the device reads. Text
 * commands are compared as UTF-8 strings, and engine map commands are compared byte for byte. Both
 * helpers call single(), so a command that encodes to no fragment, or to more than one, fails the
 * test.
 */
package com.dalrarel.common.protocol

import android.app.Application
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.EngineMapPoint
import com.dalrarel.common.protocol.dalrarel.v100.command.EngineMapWriteCmdV100
import com.dalrarel.common.protocol.dalrarel.v100.command.ResetTripCmdV100
import com.dalrarel.common.protocol.defaultprotocol.command.AssistLevelRelativeCmd
import com.dalrarel.common.protocol.defaultprotocol.command.DiagnosisEndRequestCmd
import com.dalrarel.common.protocol.defaultprotocol.command.DiagnosisInitRequestCmd
import com.dalrarel.common.protocol.defaultprotocol.command.DiagnosisReadUnitRequestCmd
import com.dalrarel.common.protocol.defaultprotocol.command.EngineMapsReadCmdV0
import com.dalrarel.common.protocol.defaultprotocol.command.ProtocolRequestCmd
import com.dalrarel.common.protocol.defaultprotocol.command.SendChallengeResultCmd
import com.dalrarel.common.protocol.defaultprotocol.command.StartSecureSessionCmd
import com.dalrarel.common.protocol.defaultprotocol.command.TimeCmd
import com.dalrarel.common.protocol.defaultprotocol.command.VinNumberRequestCmd
import com.dalrarel.common.protocol.ebm.command.EngineMapConstWriteCmdEbm
import com.dalrarel.common.protocol.ebm.command.EngineMapSpeedWriteCmdEbm
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/** Each command the app writes to the e-bike, as the one fragment of bytes the device reads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommandsEncodeTest {

    /**
     * single() throws unless encode() returns exactly one fragment.
     */
    private fun ICommand.text(): String = encode().single().toString(Charsets.UTF_8)

    private fun ICommand.bytes(): ByteArray = encode().single()

    @Test
    fun requestsAreTheTextFramesTheDeviceAnswers() {
        assertEquals("\$S\$V#@", VinNumberRequestCmd().text())
        assertEquals("\$S\$P#@", ProtocolRequestCmd().text())
        assertEquals("\$D\$I#@", DiagnosisInitRequestCmd().text())
        assertEquals("\$D\$R#5#@", DiagnosisReadUnitRequestCmd(DeviceTypeEnum.BATTERY).text())
        assertEquals("\$D\$E#@", DiagnosisEndRequestCmd().text())
        assertEquals("\$D\$Z#@", StartSecureSessionCmd().text())
        // Unlike the other commands, the challenge result has no $…# framing.
        assertEquals("Z0a1b2@", SendChallengeResultCmd("a1b2").text())
        assertEquals("\$M\$A#-1#@", AssistLevelRelativeCmd(-1).text())
        assertEquals("\$M\$R#@", ResetTripCmdV100().text())
        // Calendar uses local time; only the hour and minute appear in the frame, as 14:05.
        val twoPastTwo = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 1, 14, 5, 0) }.timeInMillis
        assertEquals("\$S\$T#14:05#@", TimeCmd(twoPastTwo).text())
    }

    @Test
    fun engineMapFramesHaveTheirFixedBinaryLayout() {
        val zeros = ByteArray(10)
        // Ten zero bytes stand where the points would go, then one byte follows: 0 for the read of
        // map 0, and 70 for the constant write to map 1.
        assertArrayEquals("\$M\$M#R0".toByteArray() + zeros + 0 + "#@".toByteArray(), EngineMapsReadCmdV0(0).bytes())
        assertArrayEquals("\$M\$M#W1".toByteArray() + zeros + 70 + "#@".toByteArray(), EngineMapConstWriteCmdEbm(1, 70).bytes())

        // Power 35 and 64 go out as 34 and 63; the 0 after the last point ends the list.
        val points = listOf(EngineMapPoint(10, 35), EngineMapPoint(20, 64), EngineMapPoint(25, 50))
        // Points go out as speed and power byte pairs: (10, 35) becomes 10, 34 and (20, 64)
        // becomes 20, 63, while (25, 50) stays as it is. Four zero bytes follow the closing #@.
        assertArrayEquals(
            "\$M\$M#W2".toByteArray() + byteArrayOf(10, 34, 20, 63, 25, 50, 0) + "#@".toByteArray() + ByteArray(4),
            EngineMapSpeedWriteCmdEbm(2, points).bytes()
        )

        // Map 3, followed by each value as two hex digits: 255 is ff, 16 is 10, 5 is 05 and 100 is
        // 64.
        assertEquals("\$M\$M#W3ff100564#@", EngineMapWriteCmdV100(3, 255, 16, 5, 100).text())
    }
}
