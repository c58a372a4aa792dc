/*
 * Writes a coding string to each device in a map via WriteCodingInteract and combines the
 * per-device results into one Boolean, optionally reported through callbacks.
 */
package com.dalrarel.sbs_dealer.ui.interactor.devices.installation.coding

import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import kotlin.jvm.JvmStatic

class WriteMultipleCodingInteract private constructor(private val writeCodingInteract: WriteCodingInteract) {

    companion object {
        @JvmStatic
        fun getInstance(writeCodingInteract: WriteCodingInteract): WriteMultipleCodingInteract =
            WriteMultipleCodingInteract(writeCodingInteract)
    }

    /**
     * Every entry is written even after one returns false; the result is true only if none failed,
     * so an empty map gives true.
     */
    suspend fun execute(params: Params): Boolean = params.codingDevices.map {
        val params =
            WriteCodingInteract.Params(device = it.key, coding = it.value)
        writeCodingInteract.execute(params = params)
    }.toList().contains(false).not()

    suspend fun execute(
        params: Params,
        onSuccess: (writeResult: Boolean) -> Unit,
        onError: (exception: Exception) -> Unit
    ) {
        // A thrown write stops the remaining writes, and the exception goes to onError instead of
        // onSuccess.
        try {
            onSuccess(execute(params = params))
        } catch (exception: Exception) {
            exception.printStackTrace()
            onError(exception)
        }
    }

    data class Params(val codingDevices: Map<DeviceTypeEnum, String>)
}
