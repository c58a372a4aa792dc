/*
 * Read side of an object's error codes by serial: either all active errors or one error by numeric
 * code. The serial is nullable in both calls.
 */
package com.dalrarel.common.persistence.network.repository

import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.persistence.commons.exception.network.NetworkException

interface IObjectErrorCodesNetwork {
    @Throws(NetworkException::class)
    suspend fun getActiveAllErrorsDetails(serial: String?): List<ObjectError>

    @Throws(NetworkException::class)
    suspend fun getActiveErrorCodeDetail(serial: String?, errorCode: Int): ObjectError
}
