/*
 * Builds an ObjectInstance from the update parameters and the current readings held in the shared
 * Ebike state. It attaches one child object for each diagnosed device with a valid serial, then
 * sends the result to the repository along with the activation flag. The callback variant wraps
 * the throwing call and passes the repository result or any exception to the handlers. The Ebike
 * readings are read at call time, so odometry and battery fields are only set if that data is
 * already loaded.
 */
package com.dalrarel.sbs_dealer.ui.interactor.objects

import com.dalrarel.common.domain.interactor.objects.IUpdateObjectInstanceInteract
import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.models.objects.diagnosis.DataTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.DiagnosisData
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.sbs_dealer.persistence.api.objects.IObjectsManagementRepo

import java.util.Locale

import kotlin.jvm.JvmStatic

class UpdateObjectInstanceInteract private constructor(
    private val objectsManagementRepo: IObjectsManagementRepo
) : IUpdateObjectInstanceInteract {

    @Throws(RepoErrorException::class)
    override suspend fun execute(params: IUpdateObjectInstanceInteract.Params): ObjectInstance {
        val objectInstance = ObjectInstance(
            serial = params.serial,
            macAddress = params.macAddress
        ).apply {
            latitude = params.latitude
            longitude = params.longitude
            lastPositionDate = params.lastPositionDate
            // Odometry comes from the shared Ebike state rather than from params, and it is
            // assigned only when ebm data is present.
            Ebike.ebm.ebmData?.let {
                odometry = it.odometry
            }

            // objectTree is assigned only when at least one device passes validation. Each child's
            // alias is the enum name in lowercase, so BATTERY becomes "battery". A missing SERIAL
            // key becomes an empty string through orEmpty, while missing firmware or coding stay
            // null.
            validateObjectTreeToSend(params.diagnosisData)?.let { list ->
                objectTree = list.map { entry: Map.Entry<DeviceTypeEnum, Map<String, String>> ->
                    ObjectInstance(
                        typeAlias = entry.key.name.lowercase(Locale.getDefault()),
                        serial = entry.value[DataTypeEnum.SERIAL.name].orEmpty(),
                        firmware = entry.value[DataTypeEnum.FIRMWARE.name],
                        coding = entry.value[DataTypeEnum.CONDING.name]
                    ).apply {
                        // Only the battery child gets capacity, cycles and range, taken from the
                        // primary battery and ebm readings. Other device types carry only their
                        // identity fields.
                        if (entry.key == DeviceTypeEnum.BATTERY) {
                            Ebike.batteryPrimary.batteryData?.let {
                                remainingCapacity = it.remainingWh
                                nominalCapacity = it.nominalCapacity
                                cycles = it.cycles
                            }
                            Ebike.ebm.ebmData?.let {
                                range = it.autonomy.toInt()
                            }
                        }
                    }
                }
            }
        }

        // isActivated goes to the repository separately, and callers receive the instance the
        // repository returns, not the one built here.
        return objectsManagementRepo.updateObject(objectInstance, params.isActivated)
    }

    override suspend fun execute(params: IUpdateObjectInstanceInteract.Params, onSuccess: (ObjectInstance) -> Unit, onError: (Exception) -> Unit) {
        try {
            // onSuccess runs inside the try, so its own exceptions also reach onError. Unlike the
            // detail interactor, nothing is printed here.
            execute(params).let {
                onSuccess(it)
            }
        } catch (error: Exception) {
            onError(error)
        }
    }

    // Keeps only the devices whose serial has a valid format; null when nothing is left.
    private fun validateObjectTreeToSend(diagnosisData: Map<DeviceTypeEnum, Map<String, String>>?): List<Map.Entry<DeviceTypeEnum, Map<String, String>>>? {
        // Null and empty maps return early. The filtered list keeps the map's iteration order, and
        // takeIf turns an all-invalid result into null.
        return if (diagnosisData.isNullOrEmpty()) {
            null
        } else {
            diagnosisData.entries
                .filter { element ->
                    DiagnosisData.isFormatSerialDeviceValid(element.value[DataTypeEnum.SERIAL.name])
                }.takeIf { it.isNotEmpty() }
        }
    }


    companion object {
        @JvmStatic
        fun getInstance(objectsManagementRepo: IObjectsManagementRepo): UpdateObjectInstanceInteract =
            UpdateObjectInstanceInteract(objectsManagementRepo)
    }
}
