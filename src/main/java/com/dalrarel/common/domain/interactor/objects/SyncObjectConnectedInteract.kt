/*
 * Syncs the stored record of a connected object. It may first read diagnosis data, then hands that
 * data to the update interactor together with the caller's serial, MAC address, position and
 * activation flag. If that same object is the connected current model, it also refreshes the model
 * and configures the active brand's DNS. Results come back through callbacks: onSuccess or
 * onError, then always onCompleted.
 */
package com.dalrarel.common.domain.interactor.objects

import com.dalrarel.common.domain.interactor.brand.ConfigureActiveBrandDnsInteract
import com.dalrarel.common.domain.interactor.diagnosis.GetDiagnosisDataInteract
import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.ProtocolVersions
import java.util.Date

class SyncObjectConnectedInteract private constructor(
    private val getDiagnosisDataInteract: GetDiagnosisDataInteract,
    private val updateObjectInstanceInteract: IUpdateObjectInstanceInteract
) {

    suspend fun execute(
        params: Params,
        onSuccess: (ObjectInstance) -> Unit,
        onError: (Exception) -> Unit,
        onCompleted: () -> Unit
    ) {
        try {

            var diagnosisData: Map<DeviceTypeEnum, Map<String, String>>? = null

            // A light sync skips the diagnosis read, so diagnosisData stays null in the update
            // params.
            if (!params.ligthSync) {
                // Diagnosis data is only read on EBM protocol or when the assist level is off
                if (Ebike.diagnosis.diagnosisData?.protocol == ProtocolVersions.EBM.value ||
                    Ebike.motor.motorData?.assistLevel == 0
                ) {
                    diagnosisData = getDiagnosisDataInteract.execute()
                }
            }
            val objectInstance =
                updateObjectInstanceInteract.execute(
                    IUpdateObjectInstanceInteract.Params(
                        serial = params.serial,
                        macAddress = params.macAddress,
                        diagnosisData = diagnosisData,
                        latitude = params.latitude,
                        longitude = params.longitude,
                        lastPositionDate = params.lastPositionDate,
                        isActivated = params.isActivated
                    )
                )

            // The model is refreshed only when its serial matches the updated instance, so a sync
            // for another object never overwrites the active model.
            if (Ebike.connection.isConnected()) {
                val model = Ebike.objectModel.model
                if (model != null && model.serial == objectInstance.serial) {
                    Ebike.objectModel.update(objectInstance)
                    //Configure the DNS of the active brand
                    ConfigureActiveBrandDnsInteract.getInstance().execute(
                        ConfigureActiveBrandDnsInteract.Params(
                            objectInstance
                        )
                    )
                }
            }
            // onSuccess runs inside the try, so an exception it throws is caught and also reported
            // through onError.
            onSuccess(objectInstance)
        } catch (e: Exception) {
            // Coroutine cancellation arrives as a CancellationException, which is an Exception, so
            // it lands here too instead of propagating.
            onError(e)
        }finally {
            onCompleted()
        }

    }

    private val TAG = "SYNC_OB"

    /**
     * Position, date and activation default to null, and ligthSync defaults to false, which means
     * a full sync.
     */
    data class Params(
        val serial: String,
        val macAddress: String,
        val latitude: Double? = null,
        val longitude: Double? = null,
        val lastPositionDate: Date? = null,
        var isActivated: Boolean? = null,
        val ligthSync: Boolean = false
    )

    companion object {
        /**
         * Each call builds a new instance with the given interactors.
         */
        @JvmStatic
        fun getInstance(
            getDiagnosisDataInteract: GetDiagnosisDataInteract,
            updateObjectInstanceInteract: IUpdateObjectInstanceInteract
        ) =
            SyncObjectConnectedInteract(getDiagnosisDataInteract, updateObjectInstanceInteract)
    }
}
