/*
 * Sends a serial, its numeric error codes and optional coordinates to the error-codes repository,
 * then passes the returned errors to onSuccess or any exception to onError. Instances come only
 * from the companion factory, and execute must run inside a coroutine because the repository call
 * suspends.
 */
package com.dalrarel.common.domain.interactor.objects

import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.persistence.api.errorcodes.IObjectErrorCodesManagementRepo

class PublishMeErrorCodesStatusInteract private constructor(private val objectErrorCodesManagementRepo: IObjectErrorCodesManagementRepo) {

    suspend fun execute(
        params: Params,
        onSuccess: (List<ObjectError>) -> Unit,
        onError: (Exception) -> Unit
    ) {
        val data = try {
            with(params) {
                // Codes are sent as strings, so [404, 7] becomes ["404", "7"].
                objectErrorCodesManagementRepo.createMeObjectErrorCode(
                    serial,
                    codes.map { it.toString() },
                    lat,
                    log
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onError.invoke(e)
            // Returning here stops onSuccess from running after a failed repository call.
            return
        }
        // Failures inside the success callback are reported through onError as well
        try {
            onSuccess.invoke(data)
        } catch (e: Exception) {
            e.printStackTrace()
            onError.invoke(e)
        }
    }


    /**
     * Location is optional, and lat and log default to null.
     */
    data class Params(val serial: String, val codes: List<Int>, val lat: Double? = null, val log: Double? = null)

    companion object {
        @JvmStatic
        fun getInstance(
            objectErrorCodesManagementRepo: IObjectErrorCodesManagementRepo
        ) = PublishMeErrorCodesStatusInteract(objectErrorCodesManagementRepo)
    }
}
