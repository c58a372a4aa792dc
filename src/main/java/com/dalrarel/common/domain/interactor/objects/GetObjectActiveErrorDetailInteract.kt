/*
 * Fetches details of an object's active errors from IObjectErrorCodesRepo by serial number, either
 * for a given list of codes or for all of them. A callback form wraps the suspending lookup, and
 * instances come only from getInstance.
 */
package com.dalrarel.common.domain.interactor.objects

import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.persistence.api.errorcodes.IObjectErrorCodesRepo

class GetObjectActiveErrorDetailInteract private constructor(
    private val objectErrorCodesRepo: IObjectErrorCodesRepo
) {

    data class Params(
        val serial: String,
        val errorCodes: List<Int>? = null
    )

    suspend fun execute(params: Params): List<ObjectError> {
        val errorCodes = params.errorCodes
        /**
         * A null list means all active errors, while an empty list means none and yields an empty
         * result without calling the repository.
         */
        return if (errorCodes != null) {
            ArrayList<ObjectError>().apply {
                // Codes are queried one at a time in list order, so the output order matches the
                // input and a repeated code gives a repeated entry, for example [7, 7] gives two
                // details.
                errorCodes
                    .forEach {
                        add(
                            objectErrorCodesRepo.getActiveErrorCodeDetail(
                                serialNumber = params.serial,
                                errorCode = it
                            )
                        )
                    }
            }
        } else {
            objectErrorCodesRepo.getActiveAllErrorsDetails(
                serialNumber = params.serial
            )
        }
    }

    suspend fun execute(
        params: Params,
        onSuccess: (List<ObjectError>) -> Unit,
        onError: (error: Exception) -> Unit
    ) {
        val res = try {
            execute(params)
        } catch (e: Exception) {
            return onError(e)
        }
        try {
            // An exception thrown by onSuccess also goes to onError, and a failed lookup has
            // already returned above without reaching onSuccess.
            onSuccess(res)
        } catch (e: Exception) {
            onError(e)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(
            objectErrorCodesRepo: IObjectErrorCodesRepo
        ) : GetObjectActiveErrorDetailInteract {
            return GetObjectActiveErrorDetailInteract(
                objectErrorCodesRepo
            )
        }
    }

}
