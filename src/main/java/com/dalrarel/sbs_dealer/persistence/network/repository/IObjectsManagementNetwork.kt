/*
 * Declares the suspend contract for reading one object by serial and updating it; both calls
 * declare NetworkException for failures.
 */
package com.dalrarel.sbs_dealer.persistence.network.repository

import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.persistence.commons.exception.network.NetworkException

interface IObjectsManagementNetwork {

    @Throws(NetworkException::class)
    suspend fun getObjectDetail(
        serial: String,
    ) : ObjectInstance

    /**
     * isActivated defaults to null, so callers that only change fields can omit it.
     */
    @Throws(NetworkException::class)
    suspend fun updateObject(
        objectInstance: ObjectInstance,
        isActivated: Boolean? = null,
    ) : ObjectInstance
}
