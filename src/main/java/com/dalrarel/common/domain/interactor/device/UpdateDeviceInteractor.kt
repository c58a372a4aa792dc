/*
 * Updates or creates a device record through the repository with the fields in Params, and reports
 * either the resulting Device or the caught exception through caller-supplied callbacks instead of
 * returning or throwing.
 */
package com.dalrarel.common.domain.interactor.device

import com.dalrarel.common.models.device.Device
import com.dalrarel.common.persistence.api.device.IDeviceRepo

/**
 * The constructor is private, so instances come only from getInstance, which takes the repository
 * to use.
 */
class UpdateDeviceInteractor private constructor (private val deviceRepo: IDeviceRepo) {

    data class Params(
                      val uuidDevice: String,
                      val pushId: String,
                      val model: String,
                      val manufacturer: String,
                      val carrierName: String
    )

    suspend fun execute(params: Params, onSuccess: (Device) -> Unit = {}, onError: (Exception) -> Unit = {}) {
        try {
            with(params) {
                val device =  deviceRepo.updateCreate(uuidDevice, pushId, model, manufacturer,carrierName )
                onSuccess(device)
            }
        } catch (e: Exception) {
            // Any exception from the repository is printed and passed to onError, so execute does
            // not throw it; both callbacks default to doing nothing.
            e.printStackTrace()
            onError(e)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(deviceRepo: IDeviceRepo) =
                UpdateDeviceInteractor(deviceRepo)
    }
}
