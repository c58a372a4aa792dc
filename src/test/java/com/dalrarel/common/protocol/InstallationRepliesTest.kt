/*
 * Feeds bike replies, built with frame, through the EBM protocol's newMessage and checks the state
 * each one leaves on the shared Ebike objects. The replies cover the VIN-based connection check,
 * the diagnosis steps and unit reads, the secure-session challenge, and the coding, status and VIN
 * writes. newEbike runs before each test. Write commands are checked two ways: by the text of the
 * single frame their encode gives, and by how later replies move their status from INIT to SUCCESS
 * or FAIL. Within a test the asserts depend on the order of the messages, because each reply
 * overwrites the status or event left by the one before.
 */
package com.dalrarel.common.protocol

import android.app.Application
import android.bluetooth.BluetoothAdapter
import com.dalrarel.common.ble.models.gatt.GattServiceEbike
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.diagnosis.DataTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.diagnosis.response.DiagnosisReadUnitResponse
import com.dalrarel.common.models.objects.ebike.Diagnosis
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.installation.CHAPStatusEnum
import com.dalrarel.common.models.objects.ebike.installation.WriteCodingStatusEnum
import com.dalrarel.common.models.objects.ebike.installation.WriteStatusEnum
import com.dalrarel.common.models.objects.ebike.installation.WriteVinNumberStatusEnum
import com.dalrarel.common.protocol.EbikeFrames.frame
import com.dalrarel.common.protocol.EbikeFrames.newEbike
import com.dalrarel.common.protocol.defaultprotocol.command.WriteCodingCmd
import com.dalrarel.common.protocol.defaultprotocol.command.WriteDeviceVinNumberCmd
import com.dalrarel.common.protocol.defaultprotocol.command.WriteStatusCmd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothGatt

/** The bike's answers in the connection check, the diagnosis and a new device's installation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstallationRepliesTest {

    /**
     * One protocol object serves every test in the class. It is looked up by the EBM version
     * string, which ProtocolSelectionTest shows maps to ProtocolEbm.
     */
    private val ebm = FactoryProtocol.getProtocol(ProtocolVersions.EBM.value)
    /**
     * A 17-character VIN, used both as reply payload and as the value written by the VIN command.
     */
    private val vin = "WBA12345678901234"

    @Before
    fun setUp() = newEbike()

    @Test
    fun aValidVinValidatesTheConnectionAndAnInvalidOneDropsIt() {
        // GattServiceEbike is given a shadow GATT for a fixed device address before any reply
        // arrives. The disconnect that the second reply causes is observed here only as the
        // DISCONNECTING state.
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:1E:C0:12:34:56")
        GattServiceEbike.setBleGatt(ShadowBluetoothGatt.newInstance(device))

        // The unframed R0 reply carries the VIN between the R0 and the @ end mark. The VIN is
        // stored on the diagnosis data and the connection moves to CONNECTED_VALIDATED.
        ebm.newMessage(frame("R0", vin, "@"))
        assertEquals(vin, Ebike.diagnosis.diagnosisData!!.vinNumber)
        assertEquals(ConnectionState.CONNECTED_VALIDATED, Ebike.connection.connectionData.connectionState)

        // Seventeen zeros in a framed $s$V reply form a VIN that isValid rejects, and the
        // connection is expected to go to DISCONNECTING.
        ebm.newMessage(frame("\$s\$V#", "0".repeat(17), "#@"))
        assertEquals(false, Ebike.diagnosis.diagnosisData!!.isValid())
        assertEquals(ConnectionState.DISCONNECTING, Ebike.connection.connectionData.connectionState)
    }

    @Test
    fun diagnosisRepliesMarkEachStepAndReadEachUnit() {
        ebm.newMessage(frame("\$d\$I#OK#@"))
        assertEquals(Diagnosis.ProcessEvent.INIT_OK, Ebike.diagnosis.processEvent)
        ebm.newMessage(frame("\$d\$I#ER#@"))
        assertEquals(Diagnosis.ProcessEvent.INIT_ERROR, Ebike.diagnosis.processEvent)

        // a serial is raw bytes, shown as upper-case hex
        ebm.newMessage(frame("\$d\$R#51#", 0x0A, 0xFF, 0x12, "#@"))
        // The three raw bytes 0x0A, 0xFF and 0x12 are expected back as the text 0AFF12. Each byte
        // becomes two upper-case hex digits, and the leading zero is kept.
        assertEquals(DiagnosisReadUnitResponse(DeviceTypeEnum.BATTERY, DataTypeEnum.SERIAL, "0AFF12"), Ebike.diagnosis.lastReadUnitResponse)
        // A firmware reply carries its value as plain text, 1.0.3, and that text is kept as sent.
        ebm.newMessage(frame("\$d\$R#62#1.0.3#@"))
        assertEquals(DiagnosisReadUnitResponse(DeviceTypeEnum.MOTOR, DataTypeEnum.FIRMWARE, "1.0.3"), Ebike.diagnosis.lastReadUnitResponse)
        // a unit's VIN comes unframed, with the unit's code after the R
        ebm.newMessage(frame("R5", vin, "@"))
        assertEquals(DiagnosisReadUnitResponse(DeviceTypeEnum.BATTERY, DataTypeEnum.VIN_NUMBER, vin), Ebike.diagnosis.lastReadUnitResponse)
        // A code followed by ER, with no value, shows up as the process event READ_ERROR, not as a
        // new read response.
        ebm.newMessage(frame("\$d\$R#52ER#@"))
        assertEquals(Diagnosis.ProcessEvent.READ_ERROR, Ebike.diagnosis.processEvent)

        ebm.newMessage(frame("\$d\$E#OK#@"))
        assertEquals(Diagnosis.ProcessEvent.END_OK, Ebike.diagnosis.processEvent)
    }

    @Test
    fun theSecureSessionGivesTheChallengeThenItsResult() {
        val chap = Ebike.installationConfiguration.chapData
        // The unframed Z reply carries the challenge after the letter. 7f3a9c is stored as the
        // same text, and the status asks for it to be resolved.
        ebm.newMessage(frame("Z07f3a9c@"))
        assertEquals(CHAPStatusEnum.RESOLVE_CHALLENGE, chap.status)
        assertEquals("7f3a9c", chap.challenge)

        // Framed Z replies then settle the session: OK gives SUCCESS, and a later ER turns it to
        // FAIL.
        ebm.newMessage(frame("\$d\$Z#OK#@"))
        assertEquals(CHAPStatusEnum.SUCCESS, chap.status)
        ebm.newMessage(frame("\$d\$Z#ER#@"))
        assertEquals(CHAPStatusEnum.FAIL, chap.status)
    }

    @Test
    fun writesAreSentAsTheirFramesAndSettledByTheirReplies() {
        val installation = Ebike.installationConfiguration

        // encode gives a list holding exactly one frame, compared here as text. The coding status
        // already reads INIT before any reply.
        assertEquals("C6AB12@", WriteCodingCmd("AB12", DeviceTypeEnum.MOTOR).encode().single().decodeToString())
        assertEquals(WriteCodingStatusEnum.INIT, installation.codingData.status)
        // The bike echoes the written coding frame back, and the echo alone settles it as SUCCESS.
        // A framed C reply with ER then turns it to FAIL.
        ebm.newMessage(frame("C6AB12@"))
        assertEquals(WriteCodingStatusEnum.SUCCESS, installation.codingData.status)
        ebm.newMessage(frame("\$d\$C#ER#@"))
        assertEquals(WriteCodingStatusEnum.FAIL, installation.codingData.status)

        // The status write uses upper-case $D$ framing, with the value between # marks.
        assertEquals("\$D\$T#1#@", WriteStatusCmd(1).encode().single().decodeToString())
        assertEquals(WriteStatusEnum.INIT, installation.statusData.status)
        // Either reply form settles the status write: a framed T with OK, or the unframed T1ER for
        // the error.
        ebm.newMessage(frame("\$d\$T#OK#@"))
        assertEquals(WriteStatusEnum.SUCCESS, installation.statusData.status)
        ebm.newMessage(frame("T1ER@"))
        assertEquals(WriteStatusEnum.FAIL, installation.statusData.status)

        // The VIN write is W0, then the VIN, then the @ end mark.
        assertEquals("W0$vin@", WriteDeviceVinNumberCmd(vin).encode().single().decodeToString())
        assertEquals(WriteVinNumberStatusEnum.INIT, installation.vinNumberData.status)
        ebm.newMessage(frame("\$d\$V#ER#@"))
        assertEquals(WriteVinNumberStatusEnum.FAIL, installation.vinNumberData.status)
        // with a write pending, the VIN the bike reads back settles it (V100 has no W echo)
        WriteDeviceVinNumberCmd(vin)
        // V100 settles the pending write from its $s$V read-back of the same VIN. The status is
        // compared with == inside assertTrue, so a failure message does not show the actual value.
        FactoryProtocol.getProtocol(ProtocolVersions.DALRAREL_V100.value).newMessage(frame("\$s\$V#", vin, "#@"))
        assertTrue(installation.vinNumberData.status == WriteVinNumberStatusEnum.SUCCESS)
    }

    @Test
    fun aVinWithW0InsideIsSettledByItsEcho() {
        // a Velomar VIN (brand prefix BH) holding "W0" past the command's own prefix
        val velomarVin = "BHW0ANDIN00000003"
        // The echo reads W0, then BHW0ANDIN00000003, then @, so W0 occurs twice. The test expects
        // the whole 17 characters after the first W0 to match the pending VIN and settle the write
        // as SUCCESS.
        WriteDeviceVinNumberCmd(velomarVin)
        ebm.newMessage(frame("W0", velomarVin, "@"))
        assertEquals(WriteVinNumberStatusEnum.SUCCESS, Ebike.installationConfiguration.vinNumberData.status)
    }
}
