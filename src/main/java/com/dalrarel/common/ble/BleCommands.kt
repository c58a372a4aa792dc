/*
 * Turns each ebike or heart-rate request into a command object, encodes it and hands the bytes to
 * BleManager.sendCommand together with a GATT service chosen once at construction. The device type
 * picks that service, and for an ebike the given protocol version, or the default when null, is
 * written into the shared GattServiceEbike object. Each method builds one command and sends it
 * once; no reply is read or parsed here, and what a method returns is whatever sendCommand
 * returns.
 */
package com.dalrarel.common.ble

import android.util.Log

import com.dalrarel.common.ble.models.gatt.GattService
import com.dalrarel.common.ble.models.gatt.GattServiceEbike
import com.dalrarel.common.ble.models.gatt.GattServiceHR
import com.dalrarel.common.models.enums.BleDeviceTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.EngineMapPoints
import com.dalrarel.common.models.objects.ebike.EngineMapValue
import com.dalrarel.common.models.objects.ebike.EngineMapX20
import com.dalrarel.common.models.objects.ebike.IEngineMapData
import com.dalrarel.common.protocol.ICommand
import com.dalrarel.common.protocol.ProtocolVersions
import com.dalrarel.common.protocol.defaultprotocol.command.AssistLevelRelativeCmd
import com.dalrarel.common.protocol.defaultprotocol.command.DiagnosisEndRequestCmd
import com.dalrarel.common.protocol.defaultprotocol.command.DiagnosisInitRequestCmd
import com.dalrarel.common.protocol.defaultprotocol.command.DiagnosisReadUnitRequestCmd
import com.dalrarel.common.protocol.defaultprotocol.command.EngineMapsReadCmdV0
import com.dalrarel.common.protocol.defaultprotocol.command.GetMinAndMaxAssistLevelsCmd
import com.dalrarel.common.protocol.defaultprotocol.command.ProtocolRequestCmd
import com.dalrarel.common.protocol.defaultprotocol.command.SendChallengeResultCmd
import com.dalrarel.common.protocol.defaultprotocol.command.StartSecureSessionCmd
import com.dalrarel.common.protocol.defaultprotocol.command.TimeCmd
import com.dalrarel.common.protocol.defaultprotocol.command.VinNumberRequestCmd
import com.dalrarel.common.protocol.defaultprotocol.command.WriteCodingCmd
import com.dalrarel.common.protocol.defaultprotocol.command.WriteDeviceVinNumberCmd
import com.dalrarel.common.protocol.defaultprotocol.command.WriteStatusCmd
import com.dalrarel.common.protocol.ebm.command.EngineMapConstWriteCmdEbm
import com.dalrarel.common.protocol.ebm.command.EngineMapSpeedWriteCmdEbm
import com.dalrarel.common.protocol.dalrarel.v100.command.EngineMapWriteCmdV100
import com.dalrarel.common.protocol.dalrarel.v100.command.ResetTripCmdV100

class BleCommands(deviceType: BleDeviceTypeEnum, private val protocolVersion: String?) {
    private val gattService: GattService

    init {
        // Used as an expression, this when must cover every BleDeviceTypeEnum value, so a new
        // device type will not compile until it gets a branch.
        gattService = when (deviceType) {
            BleDeviceTypeEnum.EBIKE -> {
                // GattServiceEbike is a single shared object, so each ebike BleCommands built
                // overwrites its protocolVersion for every user of that object; the last one
                // constructed wins.
                GattServiceEbike.apply {
                    this.protocolVersion = this@BleCommands.protocolVersion ?: ProtocolVersions.DEFAULT.value
                }
            }
            BleDeviceTypeEnum.HR -> {
                // The heart-rate service gets no protocol version.
                GattServiceHR
            }
        }
    }

    /**
     * Unlike the other senders this returns Unit and logs under the LOGBLE tag before sending.
     */
    fun readVin() {
        Log.i("LOGBLE", "read Vin")
        BleManager.sendCommand(
            gattService,
            VinNumberRequestCmd().encode()
        )
    }

    /**
     * The current assist level travels in the request; the min and max levels it asks for are not
     * read here.
     */
    @Throws(Exception::class)
    fun readAssistLevelRange(currentAssistLevel: Int) =
        BleManager.sendCommand(
            gattService,
            GetMinAndMaxAssistLevelsCmd(currentAssistLevel).encode()
        )

    @Throws(Exception::class)
    fun readDiagnosisDevice(device: DeviceTypeEnum) =
        BleManager.sendCommand(
            gattService,
            DiagnosisReadUnitRequestCmd(device).encode()
        )

    /**
     * Always uses the V0 read command, whatever protocolVersion was given.
     */
    fun readEngineMaps(map: Int) =
        BleManager.sendCommand(
            gattService,
            EngineMapsReadCmdV0(map).encode()
        )

    @Throws(Exception::class)
    fun readProtocol() =
        BleManager.sendCommand(
            gattService,
            ProtocolRequestCmd().encode()
        )
    /**
     * The millisecond timestamp goes unchanged into TimeCmd, which does the encoding.
     */
    @Throws(Exception::class)
    fun sendTime(currentTimeInMillis: Long) =
        BleManager.sendCommand(
            gattService,
            TimeCmd(currentTimeInMillis).encode()
        )
    @Throws(Exception::class)
    fun sendSecureSessionStart() =
        BleManager.sendCommand(
            gattService,
            StartSecureSessionCmd().encode()
        )
    /**
     * Only forwards an already computed challenge result string.
     */
    fun sendChallenge(result: String) =
        BleManager.sendCommand(
            gattService,
            SendChallengeResultCmd(result).encode()
        )
    fun sendDiagnosisInit() =
        BleManager.sendCommand(
            gattService,
            DiagnosisInitRequestCmd().encode()
        )

    @Throws(Exception::class)
    fun sendDiagnosisEnd() =
        BleManager.sendCommand(
            gattService,
            DiagnosisEndRequestCmd().encode()
        )

    @Throws(Exception::class)
    fun sendAssistLevelRelative(assistLevel: Int) =
        BleManager.sendCommand(
            gattService,
            AssistLevelRelativeCmd(assistLevel).encode()
        )

    /**
     * Always sends the V100 reset command, independent of protocolVersion.
     */
    @Throws(Exception::class)
    fun sendResetTrip() =
        BleManager.sendCommand(
            gattService,
            ResetTripCmdV100().encode()
        )

    fun writeEngineMap(data: IEngineMapData) {
        // The command is picked by the runtime type of data, not by protocolVersion:
        // EngineMapPoints becomes an EBM speed-points write, EngineMapValue an EBM constant-power
        // write, and EngineMapX20 a V100 write with peak power, responsiveness, acceleration and
        // max assist speed. Any other IEngineMapData throws IllegalArgumentException before
        // anything is sent.
        val command: ICommand = when (data) {
            is EngineMapPoints -> EngineMapSpeedWriteCmdEbm(data.mapNumber, data.speedPoints)
            is EngineMapValue -> EngineMapConstWriteCmdEbm(data.mapNumber, data.powerPercentage)
            is EngineMapX20 -> EngineMapWriteCmdV100(data.mapNumber, data.peakPowerMotor, data.responsiveness, data.acceleration, data.maxSpeedAssist)
            else -> throw IllegalArgumentException()
        }

        BleManager.sendCommand(
            gattService,
            command.encode()
        )
    }

    /**
     * The coding string is paired with the target unit so the command addresses that unit.
     */
    @Throws(Exception::class)
    fun writeCoding(coding: String, device: DeviceTypeEnum) =
        BleManager.sendCommand(
            gattService,
            WriteCodingCmd(coding, device).encode()
        )

    @Throws(Exception::class)
    fun writeVin(vinNumber: String) =
        BleManager.sendCommand(
            gattService,
            WriteDeviceVinNumberCmd(vinNumber).encode()
        )

    /**
     * The status integer is passed to WriteStatusCmd as given.
     */
    fun writeStatus(status: Int) =
        BleManager.sendCommand(
            gattService,
            WriteStatusCmd(status).encode()
        )
}
