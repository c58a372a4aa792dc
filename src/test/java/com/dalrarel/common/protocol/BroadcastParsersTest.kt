package com.dalrarel.common.protocol

import android.app.Application
import com.dalrarel.common.models.autoassist.AssistLevelsData
import com.dalrarel.common.models.autoassist.AutoAssist
import com.dalrarel.common.models.autoassist.AutoAssistOperationTypeEnum
import com.dalrarel.common.models.kine.Speed
import com.dalrarel.common.models.objects.ebike.BatteryData
import com.dalrarel.common.models.objects.ebike.EbmData
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.MotorData
import com.dalrarel.common.models.objects.ebike.Trip
import com.dalrarel.common.protocol.EbikeFrames.frame
import com.dalrarel.common.protocol.EbikeFrames.newEbike
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The live frames the bike broadcasts, read by its protocol into the Ebike model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BroadcastParsersTest {

    private val ebm = FactoryProtocol.getProtocol(ProtocolVersions.EBM.value)
    private val v100 = FactoryProtocol.getProtocol(ProtocolVersions.DALRAREL_V100.value)

    @Before
    fun setUp() = newEbike()

    @Test
    fun ebmFramesGiveBatteryMotorAndEbmValues() {
        // voltage 37.0 V, 85 %, -5 °C, two values the model has no field for, 2.5 A
        ebm.newMessage(frame("\$b\$Z#", 0x01, 0x72, 85, -5, 0, 1, 0, 2, 0x00, 0x19, "#@"))
        assertEquals(BatteryData(37.0f, 85f, -5, null, 2.5f), Ebike.batteryPrimary.batteryData)
        // the same with battery number 2 (20003) goes to the secondary battery
        ebm.newMessage(frame("\$b\$Z#", 0x01, 0x72, 60, 20, 0, 1, 0, 2, 0x00, 0x19, 0x4E, 0x23, "#@"))
        assertEquals(60f, Ebike.batterySecondary.batteryData!!.chargePercentage)

        // firmware 1.2, APC 10.0 A, power 25.0 (the speed), 40 °C, no error, PAS 3
        ebm.newMessage(frame("\$m\$Z#", 1, 2, 0x00, 0x64, 0x00, 0xFA, 40, 0, 0, 0, 3, "#@"))
        assertEquals(MotorData(3, 40, 10f, 25f, 0, 0, 0f, 0), Ebike.motor.motorData)
        assertEquals(25f, Speed.speedData!!.speedKmH)

        // odometry 123456 m, autonomy 500 × 100 m, lights on, status 2, accelerometer -2 / 5
        ebm.newMessage(frame("\$j\$Z#", 0x00, 0x01, 0xE2, 0x40, 0x01, 0xF4, 1, 2, -2, 5, "#@"))
        assertEquals(EbmData(123456, 50000f, true, 2, null, -2, 5), Ebike.ebm.ebmData)
    }

    @Test
    fun v100FramesGiveBatteryMotorAndEbmValuesAndTheAssistLevelOfTheLastAssistBroadcast() {
        // 36.50 V, 80 %, -2 °C, -1.0 A, 2.0 A average, 50.0 capacity, 95 SoH, 10100 hours (primary)
        v100.newMessage(frame("\$b\$Z#", 0x0E, 0x42, 80, -2, 0xFF, 0xF6, 0x00, 0x14, 0x01, 0xF4, 95, 0x27, 0x74, "#@"))
        assertEquals(BatteryData(36.5f, 80f, -2, 95, -1f, 2f, 50f, 10100), Ebike.batteryPrimary.batteryData)
        assertNull(Ebike.batterySecondary.batteryData)

        // min 1, max 5, actual 2
        v100.newMessage(frame("\$m\$A#152#@"))
        assertEquals(AssistLevelsData(2, 1, 5), AutoAssist.autoAssistData.assistLevels)
        // available, no error, erratics, torque 20.0 (the speed), 60 rpm, wheel 26, 5.0 A, 35 °C
        v100.newMessage(frame("\$m\$Z#", 1, 0, 0, 0, 0x00, 0xC8, 60, 0x0A, 0x28, 0x00, 0x32, 0x00, 0x23, "#@"))
        assertEquals(MotorData(2, 35, 5f, 20f, 60, 0, 0f, 0), Ebike.motor.motorData)
        assertEquals(20f, Speed.speedData!!.speedKmH)

        // odometry 70000 m, autonomy 400 × 100 m, lights off, no error, trip 3000 m / 100 × 100 m
        v100.newMessage(frame("\$j\$Z#", 0x00, 0x01, 0x11, 0x70, 0x01, 0x90, 0, 0, 0x00, 0x0B, 0xB8, 0x00, 0x64, "#@"))
        assertEquals(EbmData(70000, 40000f, false, 0, Trip(3000, 10000f)), Ebike.ebm.ebmData)
    }

    @Test
    fun fourPrimaryBatteryFramesInARowTurnTheSecondaryOff() {
        val primary = frame("\$b\$Z#", 0x01, 0x72, 85, 20, 0, 1, 0, 2, 0x00, 0x19, "#@")
        repeat(3) { ebm.newMessage(primary) }
        assertNull(Ebike.batterySecondary.batteryData)
        ebm.newMessage(primary)
        assertEquals(false, Ebike.batterySecondary.batteryData!!.turnOn)
    }

    @Test
    fun theAssistLevelAnswerConfirmsOnlyAnOk() {
        AutoAssist.updateLastOperation(AutoAssistOperationTypeEnum.DECREASE, 1)
        ebm.newMessage(frame("\$m\$A#ER#@"))
        assertEquals(false, AutoAssist.autoAssistData.lastOperation!!.isConfirmed)
        ebm.newMessage(frame("\$m\$A#OK#@"))
        assertTrue(AutoAssist.autoAssistData.lastOperation!!.isConfirmed)
    }
}
