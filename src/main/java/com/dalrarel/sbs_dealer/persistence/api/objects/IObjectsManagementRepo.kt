package com.dalrarel.sbs_dealer.persistence.api.objects

import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException

/**
 * Interface for the Objects Managment repo providing access to various functions
 */
interface IObjectsManagementRepo {

    /**
     * Network failures reach callers as repository exceptions, never as the raw network ones.
     */
    @Throws(RepoErrorException::class)
    suspend fun getObjectDetail(serial: String) : ObjectInstance

    @Throws(RepoErrorException::class)
    suspend fun updateObject(objectInstance: ObjectInstance, isActivated: Boolean? = null) : ObjectInstance

}
