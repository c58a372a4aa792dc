/*
 * Declares how an object instance is updated from a serial, a MAC address, optional diagnosis data
 * and optional position and activation fields. It offers a throwing execute that returns the
 * instance and a callback execute. A shared helper prepares the diagnosis entries before they are
 * sent.
 */
package com.dalrarel.common.domain.interactor.objects

import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.models.objects.diagnosis.DataTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.DiagnosisData
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import java.util.Date

interface IUpdateObjectInstanceInteract {
    @Throws(RepoErrorException::class)
    suspend fun execute(params: Params): ObjectInstance
    suspend fun execute(params: Params, onSuccess: (ObjectInstance)->Unit, onError: (Exception)->Unit)

    data class Params(
        val serial: String,
        val macAddress: String,
        val diagnosisData: Map<DeviceTypeEnum, Map<String, String>>?,
        var latitude: Double? = null,
        var longitude: Double? = null,
        var lastPositionDate: Date? = null,
        var isActivated: Boolean? = null
    )

    companion object{
        fun validateObjectTreeToSend(diagnosisData: Map<DeviceTypeEnum, Map<String, String>>?): List<Map.Entry<DeviceTypeEnum, Map<String, String>?>?>? {
            // Returns null for null or empty input, and also when no entry passes the serial
            // check, so callers never get an empty list. For example, two device entries with only
            // one valid SERIAL value yield a one-element list.
            return if (diagnosisData == null || diagnosisData.isEmpty()) null
            else diagnosisData.entries
                .filter {
                    // The SERIAL lookup may be null when a device map has no such key, and that
                    // null is passed to the check as it is.
                    DiagnosisData.isFormatSerialDeviceValid(it.value[DataTypeEnum.SERIAL.name])
                }.ifEmpty { null }
        }
    }

}
