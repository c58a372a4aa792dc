/*
 * Fetches one object's details from the objects management repository by serial. Callers can use
 * either a throwing suspend call or a callback variant that sends the result or any exception to
 * the given handlers. Instances come only from getInstance, since the constructor is private.
 */
package com.dalrarel.sbs_dealer.ui.interactor.objects

import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.sbs_dealer.persistence.api.objects.IObjectsManagementRepo

import kotlin.jvm.JvmStatic

class GetObjectDetailInteract private constructor(
    private val objectsManagementRepo: IObjectsManagementRepo
) {

    data class Params(val serial: String)

    @Throws(RepoErrorException::class)
    suspend fun execute(params: Params): ObjectInstance {
        return objectsManagementRepo.getObjectDetail(params.serial)
    }

    suspend fun execute(params: Params, onSuccess: ((ObjectInstance) -> Unit), onError: ((Exception) -> Unit)) {
        try {
            // onSuccess runs inside the try, so an exception it throws is also caught and passed
            // to onError.
            execute(params).let {
                onSuccess(it)
            }
        } catch (error: Exception) {
            // The stack trace is printed before onError runs, so the failure is logged even if the
            // handler ignores it.
            error.printStackTrace()
            onError(error)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(objectManagementRepo: IObjectsManagementRepo) =
            GetObjectDetailInteract(objectManagementRepo)
    }
}
