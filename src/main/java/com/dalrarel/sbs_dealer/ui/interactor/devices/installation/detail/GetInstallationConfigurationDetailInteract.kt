/*
 * Builds an installation configuration summary for one VIN by combining the diagnosis data read
 * from the bike with the object record looked up by that VIN as its serial. The suspend
 * execute(params) first applies a safety gate, then reads the per-device diagnosis map. It fetches
 * the object record, tolerating failure, and turns each diagnosed device into an InstalledDevice,
 * attaching the matching diagnosable sub-object from the record's tree. The callback overload runs
 * the same path and routes any exception to onError. Instances come only from getInstance, since
 * the constructor is private.
 */
package com.dalrarel.sbs_dealer.ui.interactor.devices.installation.detail

import com.dalrarel.common.domain.interactor.diagnosis.GetDiagnosisDataInteract
import com.dalrarel.common.models.exception.diagnosis.DiagnosisEmptyDataException
import com.dalrarel.common.models.exception.diagnosis.ForbiddenBySecurityException
import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.models.objects.ObjectInstanceDiagnosisStatus
import com.dalrarel.common.models.objects.diagnosis.DataTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceVinStatusEnum
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.ProtocolVersions
import com.dalrarel.sbs_dealer.models.devices.InstallationConfigurationDetail
import com.dalrarel.sbs_dealer.models.devices.InstalledDevice
import com.dalrarel.sbs_dealer.ui.interactor.objects.GetObjectDetailInteract
import java.util.Locale

class GetInstallationConfigurationDetailInteract private constructor(
    private val getObjectDetailInteract: GetObjectDetailInteract,
    private val getDiagnosisDataInteract: GetDiagnosisDataInteract
) {

    data class Params(
        val vinNumber: String
    )

    suspend fun execute(params: Params, onSuccess: (InstallationConfigurationDetail) -> Unit, onError: (Exception) -> Unit) {
        try {
            // onSuccess is called inside the try, so an exception thrown by the callback itself is
            // also caught and passed to onError.
            onSuccess(execute(params))
        } catch (ex: Exception) {
            ex.printStackTrace()
            onError(ex)
        }
    }

    suspend fun execute(params: Params) : InstallationConfigurationDetail {

        // Outside the EBM protocol, reading the configuration requires the motor to be at assist level 0
        return if (Ebike.diagnosis.diagnosisData?.protocol != ProtocolVersions.EBM.value && Ebike.motor.motorData?.assistLevel != 0 ) {
            // The gate throws whenever the protocol is not EBM and assistLevel is not 0. A null
            // motorData gives a null assistLevel, which is not 0, so with a non-EBM protocol it
            // also throws.
            throw ForbiddenBySecurityException()
        } else {
            val data = getDiagnosisDataInteract.execute()
            // The map is keyed by device type. An empty result ends in DiagnosisEmptyDataException
            // instead of a detail with no devices.
            if (data.isNotEmpty()) {

                // A failed lookup becomes null rather than an error. The detail is then still
                // built, with null brand, year and model, and every device marked INVALID_VIN.
                val objectInstance = try {
                    getObjectDetailInteract.execute(GetObjectDetailInteract.Params(
                        serial = params.vinNumber
                    ))
                } catch (ex: Exception) {
                    null
                }

                val vinNumber = params.vinNumber
                val brand = objectInstance?.objectModel?.brand?.brandName
                val modelYear = objectInstance?.objectModel?.modelYear
                val modelName = objectInstance?.objectModel?.modelName

                val installedDevices = data.map {
                    val deviceEnum = it.key
                    val deviceData = it.value

                    // The per-device status from diagnosis is used only when the record exists and
                    // has a serial. A missing diagnosisData or per-device status falls back to
                    // UNKNOWN.
                    val vinNumberStatus = if (objectInstance != null && objectInstance.serial != null) {
                        Ebike.diagnosis.diagnosisData?.getVinNumberStatusForDevice(deviceEnum) ?: DeviceVinStatusEnum.UNKNOWN
                    } else {
                        DeviceVinStatusEnum.INVALID_VIN
                    }

                    // Values are looked up by the enum constant's name. A missing key yields an
                    // empty string rather than null.
                    val deviceVinNumber = deviceData[DataTypeEnum.VIN_NUMBER.name] ?: ""
                    val deviceSerial = deviceData[DataTypeEnum.SERIAL.name] ?: ""
                    val deviceFirmware = deviceData[DataTypeEnum.FIRMWARE.name] ?: ""
                    val deviceCoding = deviceData[DataTypeEnum.CONDING.name] ?: ""
                    val deviceStatus = deviceData[DataTypeEnum.STATUS.name] ?: ""

                    val objectInstanceDetailDevice: ObjectInstance? = objectInstance?.let {
                        // Matching compares the uppercased alias with the device enum name, so an
                        // alias "abc" matches a constant named ABC. The first match wins, and the
                        // tree is filtered again for every device.
                        this@GetInstallationConfigurationDetailInteract.getDiagnosableObjects(objectInstance)?.find {
                            it.objectModel?.objectType?.alias?.uppercase(Locale.getDefault()) == deviceEnum.name
                        }
                    }

                    InstalledDevice(
                        deviceType = deviceEnum,
                        vinStatus = vinNumberStatus,
                        serial = deviceSerial,
                        firmware = deviceFirmware,
                        coding = deviceCoding,
                        status = deviceStatus,
                        vinNumber = deviceVinNumber,
                        model = objectInstanceDetailDevice)
                }

                InstallationConfigurationDetail(
                    vinNumber = vinNumber,
                    brand = brand,
                    modelYear = modelYear,
                    model = modelName,
                    devices = installedDevices
                )
            } else {
                throw DiagnosisEmptyDataException()
            }
        }
    }

    /**
     * Keeps only tree entries that are marked diagnosable, have a non-empty alias and have ACTIVE
     * status. It returns null when the record has no tree.
     */
    private fun getDiagnosableObjects(objectInstance: ObjectInstance) : List<ObjectInstance>? {
        return objectInstance.objectTree?.filter {
            val alias = it.objectModel?.objectType?.alias ?: ""
            it.objectModel?.diagnosable == true && alias.isNotEmpty() && it.diagnosisStatus == ObjectInstanceDiagnosisStatus.ACTIVE
        }
    }

    companion object {

        /**
         * This is the only way to create an instance; both dependencies are passed straight
         * through.
         */
        @JvmStatic
        fun getInstance(
            getObjectDetailInteract: GetObjectDetailInteract,
            getDiagnosisDataInteract: GetDiagnosisDataInteract
        ) = GetInstallationConfigurationDetailInteract(
            getObjectDetailInteract = getObjectDetailInteract,
            getDiagnosisDataInteract = getDiagnosisDataInteract
        )
    }
}
