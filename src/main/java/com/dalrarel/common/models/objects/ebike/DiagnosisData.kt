/*
 * Holds a VIN and a map of per-device values keyed by device type, where each device's own VIN
 * sits under the VIN_NUMBER name, and checks that data for consistency. The instance methods read
 * devicesTree and compare device VINs either with one another or with vinNumber. They pass format
 * checks to the companion's isFormatVinValid. The companion checks keep no state and also work on
 * raw strings.
 */
package com.dalrarel.common.models.objects.ebike

import com.dalrarel.common.models.objects.diagnosis.DataTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceVinStatusEnum

data class DiagnosisData(
    var vinNumber: String,
    var protocol: String? = null,
    var valid: Boolean = true,
    var devicesTree: Map<DeviceTypeEnum, Map<String, String>>? = null
) {
    fun isValid(): Boolean = valid

    // Valid only when every device reports a non-empty VIN and all VINs are the same
    fun hasDeviceTreeValidConfig(): Boolean {
        // A null or empty tree counts as valid, so this returns true when there are no devices to
        // compare.
        var rc = true

        if (devicesTree != null && devicesTree!!.isNotEmpty()) {
            for (deviceEntry in devicesTree!!) {
                if (deviceEntry.value[DataTypeEnum.VIN_NUMBER.name].isNullOrEmpty()) {
                    rc = false
                    break
                }
                // Each entry is compared against every entry, so n devices cost n squared lookups;
                // any mismatch fails, including a missing VIN on another device.
                if (devicesTree!!.entries.firstOrNull {
                    it.value[DataTypeEnum.VIN_NUMBER.name] !=
                            deviceEntry.value[DataTypeEnum.VIN_NUMBER.name]
                } != null) {
                    rc = false
                    break
                }
            }
        }
        return rc
    }

    fun getVinNumberStatusForDevice(deviceTypeEnum: DeviceTypeEnum):
            DeviceVinStatusEnum {
        return if (devicesTree != null) {
            // A null devicesTree or no entry for the device gives UNKNOWN, and a malformed VIN is
            // INVALID_VIN before any comparison with vinNumber.
            devicesTree!!.entries.firstOrNull { it.key == deviceTypeEnum }?.let { deviceData ->
                val vinValue = deviceData.value[DataTypeEnum.VIN_NUMBER.name]
                if (isFormatVinValid(vinValue)) {
                    if (vinNumber == vinValue) { // is equals
                        DeviceVinStatusEnum.VALID_VIN
                    } else {
                        DeviceVinStatusEnum.INVALID_VIN
                    }
                } else {
                    DeviceVinStatusEnum.INVALID_VIN
                }

            } ?: DeviceVinStatusEnum.UNKNOWN
        } else {
            DeviceVinStatusEnum.UNKNOWN
        }
    }

    fun getCandidateValidVinNumber(): String? {
        var rc: String? = null

        if (devicesTree != null) {
            // Keeps only well-formed device VINs and groups equal ones; for A, A, B the largest
            // group is A with two members, so A is returned.
            val map = devicesTree!!.entries.filter {
                it.value[DataTypeEnum.VIN_NUMBER.name] != null &&
                        isFormatVinValid(it.value[DataTypeEnum.VIN_NUMBER.name])
            }.map { it.value[DataTypeEnum.VIN_NUMBER.name] ?: "" }
                .groupBy { it }.maxByOrNull { it.value.size }

            // At least two devices must agree, so a single well-formed VIN yields null.
            if (map != null && map.value.size >= 2) {
                rc = map.value.first() //candidate vin
            }
        }
        return rc


    }

    companion object {

        /**
         * True only for exactly 17 characters that are each a letter or digit per
         * Character.isLetterOrDigit, which accepts Unicode letters, and not one of the two
         * repeated-character strings below; null gives false.
         */
        fun isFormatVinValid(vin: String?): Boolean {
            var rc = false

            vin?.let {
                val arrayVin = vin.toCharArray()
                val (numberOfLettersDigitsInVin, _) =
                    arrayVin.partition { Character.isLetterOrDigit(it) }

                if (vin.isNotEmpty() && vin.length==17
                    && vin!= "00000000000000000"
                    && vin!="FFFFFFFFFFFFFFFFF"
                    && numberOfLettersDigitsInVin.isNotEmpty() &&
                    numberOfLettersDigitsInVin.size == vin.length
                ) {
                    rc = true
                }
            }
            return rc
        }

        /**
         * Any non-zero length is allowed, but every character must be a letter or digit and the
         * string must not be only 'F' or only '0', so "F0F" passes while "FFF" fails.
         */
        fun isFormatSerialDeviceValid(serialDevice: String?): Boolean {
            var rc = false

            serialDevice?.let {
                val arraySerialDevice = serialDevice.toCharArray()
                val (numberOfLettersDigitsInSerialDevice, _) =
                    arraySerialDevice.partition { Character.isLetterOrDigit(it) }
                val numberOfAllFInSerialDevice = arraySerialDevice.filter { it=='F' }
                val numberOfAll0InSerialDevice = arraySerialDevice.filter { it=='0' }

                if (arraySerialDevice.isNotEmpty() &&
                    numberOfAllFInSerialDevice.size!=arraySerialDevice.size &&
                    numberOfAll0InSerialDevice.size!=arraySerialDevice.size &&
                    numberOfLettersDigitsInSerialDevice.isNotEmpty() &&
                    numberOfLettersDigitsInSerialDevice.size == arraySerialDevice.size
                ) {
                    rc = true
                }
            }
            return rc
        }

    }
}
