package com.dalrarel.common.persistence.api.errorcodes

import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException

/**
 * Read access to the active error events of an object, by the object's serial.
 */
interface IObjectErrorCodesRepo {

    @Throws(RepoErrorException::class)
    suspend fun getActiveAllErrorsDetails(serialNumber: String): List<ObjectError>

    @Throws(RepoErrorException::class)
    suspend fun getActiveErrorCodeDetail(serialNumber: String, errorCode: Int): ObjectError
}
