/*
 * Extracts a vin number from a message framed as $s$V#…#@ or sent bare as a 20-character string
 * ending in @, and decides what it means for the connection. Bare messages not starting with R0
 * return early, and those starting with R are first forwarded as diagnosis readings. Framed and R0
 * messages are validated unless app metadata turns validation off. A valid vin marks the GATT
 * connection validated and is stored, while an invalid one is reported and the ebike GATT service
 * is disconnected.
 */
package com.dalrarel.common.protocol.defaultprotocol.parser

import android.bluetooth.BluetoothGatt
import android.util.Log

import com.dalrarel.common.ble.BleManager
import com.dalrarel.common.ble.models.gatt.GattServiceEbike
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.objects.ConnectionData
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.diagnosis.DataTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.diagnosis.response.DiagnosisReadUnitResponse
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.installation.WriteVinNumberStatusEnum
import com.dalrarel.common.protocol.IMessageParser
import com.dalrarel.common.utils.ServiceLocator

/**
 * Parser class for vin number information request
 * message:
 * $s$V#XXXXXXXXXXXXXXXXX#@
 */
object VinNumberMsgParser : IMessageParser {
    override fun parseMessageAndUpdateModel(message: ByteArray) {
        var vinNumber = ""
        val messageUTF = String(message, Charsets.UTF_8)
        var unlock_VINnumber_validation_flag_write_00 = false

        if (messageUTF.startsWith("\$s\$V#")) {
            vinNumber = messageUTF.replace("\$s\$V#", "").replace("#@", "")
            unlock_VINnumber_validation_flag_write_00 = true
        } else {
            // Vin response without the $s$V# prefix: two leading characters, vin number, trailing '@'
            if (messageUTF.length == 20 && messageUTF.endsWith("@")) {
                // For a 20-character message such as R0 plus 17 characters plus @, skipping two
                // characters and dropping @ leaves exactly 17 characters; any other length leaves
                // the vin empty.
                vinNumber = messageUTF.substring(2, messageUTF.length)
                vinNumber = vinNumber.replace("@", "")
            }

        }

        // Runs for every message reaching this parser, before and regardless of validity, so a
        // pending write in INIT state is marked successful by any vin response.
        if (Ebike.installationConfiguration.vinNumberData.status == WriteVinNumberStatusEnum.INIT) {
            Ebike.installationConfiguration.onWriteVinNumberSuccess()
        }

        val appAware: IApplicationAware = ServiceLocator.get(
                IApplicationAware::class.toString()) as IApplicationAware

        val enableFeatureValidationVin = appAware.getMetaDataByKey("ENABLE_FEATURE_VIN_NUMBER_VALIDATION", true)

        // With validation off every vin counts as valid, even an empty one; with it on, the vin
        // must have 17 characters, not be all 0 or all F, and start with two letters or digits.
        val valid =
            (!enableFeatureValidationVin ||
                    (
                            vinNumber.length == 17 &&
                            vinNumber != "00000000000000000" && vinNumber != "FFFFFFFFFFFFFFFFF" &&
                            vinNumber.substring(0, 2).matches("[a-zA-Z0-9]{2}".toRegex())
                    )
                    )

        Log.i("LOGBLE", "isValid?" + valid)
        Log.i("LOGBLE", messageUTF)
        // Reading the first two characters needs a message of at least two characters. A bare R3
        // plus vin plus @ takes this branch, while R0 and framed messages go on to validation.
        if (!unlock_VINnumber_validation_flag_write_00 && messageUTF.substring(0, 2) != "R0") {
            if (messageUTF.substring(0, 1) == "R") {
                Log.i("LOGBLE", "VinNumberParser valid? R")

                // Second character is the code of the device the vin number belongs to
                val value = messageUTF.substring(1, 2).toInt()
                // The second character must be a decimal digit for toInt to succeed; for example
                // R2 gives code 2, and the extracted vin is passed on as that device's VIN_NUMBER
                // reading without validation.
                val bluetoothDeviceType = DeviceTypeEnum.codeOf(value)
                Ebike.diagnosis.onDiagnosisReadUnit(
                    DiagnosisReadUnitResponse(
                        bluetoothDeviceType,
                        DataTypeEnum.VIN_NUMBER,
                        vinNumber
                    )
                )
            }
            return
        }

        if (valid) {
            Log.i("LOGBLE", "VinNumberParser valid? B")

            val bleGatt: BluetoothGatt? = GattServiceEbike.bleGatt
            if (bleGatt != null) {

                // The device name falls back to the address when the device reports no name.
                val data = ConnectionData(
                        ConnectionState.CONNECTED_VALIDATED,
                        autoReconnect = true,
                        deviceName = bleGatt.device.name?: bleGatt.device.address,
                        deviceAddress = bleGatt.device.address
                )

                Ebike.connection.update(
                    data
                )
            }
            Ebike.diagnosis.updateVinNumber(
                vinNumber
            )

        } else {

            //Invalid vin number
            Log.i("LOGBLE", "VinNumberParser invalid")
            Ebike.diagnosis.notifyVinNumberInvalid()
            BleManager.disconnect(GattServiceEbike)
        }
    }
}
