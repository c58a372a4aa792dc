/*
 * Looks up active error details for an object by serial, delegating each call to the network
 * source. It is open so the management repository can extend it with writes.
 */
package com.dalrarel.common.persistence.api.errorcodes.impl

import com.dalrarel.common.persistence.api.errorcodes.IObjectErrorCodesRepo
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.persistence.network.repository.IObjectErrorCodesNetwork

open class ObjectErrorCodesRepoImpl(private val objectErrorCodesNetwork: IObjectErrorCodesNetwork) :
    IObjectErrorCodesRepo
{
    // There is no separate no-result case here: every Exception, whatever its type, is wrapped in
    // RepoErrorException.
    override suspend fun getActiveAllErrorsDetails(serial: String) = try {
        objectErrorCodesNetwork.getActiveAllErrorsDetails(serial)
    } catch (e: Exception) {
        throw RepoErrorException(e)
    }


    override suspend fun getActiveErrorCodeDetail(serial: String, errorCode: Int) = try {
        objectErrorCodesNetwork.getActiveErrorCodeDetail(serial, errorCode)
    } catch (e: Exception) {
        throw RepoErrorException(e)
    }
}
