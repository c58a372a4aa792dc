/*
 * Publishes a set of global error codes for a serial, with optional coordinates, through the
 * error-codes repository. The outcome goes to callbacks instead of being thrown. Instances come
 * only from getInstance because the constructor is private.
 */
package com.dalrarel.common.domain.interactor.objects

import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.persistence.api.errorcodes.IObjectErrorCodesManagementRepo

class PublishGlobalErrorCodesStatusInteract private constructor(
    private val objectErrorCodesManagementRepo: IObjectErrorCodesManagementRepo
) {

    suspend fun execute(
        params: Params,
        onSuccess: (List<ObjectError>) -> Unit,
        onError: (Exception) -> Unit
    ) {
        try {
            // The integer codes become strings before the repository call, and onSuccess receives
            // the ObjectError list it returns.
            onSuccess(
                objectErrorCodesManagementRepo.createGlobalObjectErrorCode(
                    serial = params.serial,
                    codes = params.codes.map { it.toString() },
                    lat = params.lat,
                    log = params.log
                )
            )
        } catch (ex: Exception) {
            // Catches exceptions from the repository call and also any thrown by onSuccess itself,
            // since both run inside the try.
            ex.printStackTrace()
            onError(ex)

        }
    }

    data class Params(
        val serial: String, val codes: List<Int>, val lat: Double? = null, val log: Double? = null
    )

    companion object {
        @JvmStatic
        fun getInstance(objectErrorCodesManagementRepo: IObjectErrorCodesManagementRepo) =
            PublishGlobalErrorCodesStatusInteract(objectErrorCodesManagementRepo)
    }
}
