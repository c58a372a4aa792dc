/*
 * Adds two write operations to the read-only error code repository, each sending a serial, a list
 * of codes and optional coordinates to the network source. The same network object is passed to
 * the parent constructor, so lookups and writes go to one source. Both writes convert
 * NetworkNoResultException into RepoNoResultException and any other Exception into
 * RepoErrorException.
 */
package com.dalrarel.common.persistence.api.errorcodes.impl

import com.dalrarel.common.persistence.api.errorcodes.IObjectErrorCodesManagementRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoResultException
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.common.persistence.network.repository.IObjectErrorCodesManagementNetwork

class ObjectErrorCodesManagementRepoImpl(
    private val objectErrorCodesManagementNetwork: IObjectErrorCodesManagementNetwork
) :
    ObjectErrorCodesRepoImpl(objectErrorCodesManagementNetwork), IObjectErrorCodesManagementRepo
{
    // No defaults are repeated here because Kotlin overrides inherit the interface's null
    // defaults, so callers may still omit lat and log; the return type is inferred from the
    // network call.
    override suspend fun createMeObjectErrorCode(
        serial: String,
        codes: List<String>,
        lat: Double?,
        log: Double?
    ) = try {
        objectErrorCodesManagementNetwork.createMeObjectErrorCode(serial, codes, lat, log)
    }catch (e: NetworkNoResultException){
        throw RepoNoResultException(e)
    }catch (e: Exception) {
        throw RepoErrorException(e)
    }

    // Same error translation as createMeObjectErrorCode; only the network method called differs.
    override suspend fun createGlobalObjectErrorCode(
        serial: String,
        codes: List<String>,
        lat: Double?,
        log: Double?
    ) = try {
        objectErrorCodesManagementNetwork.createGlobalObjectErrorCode(serial, codes, lat, log)
    }catch (e: NetworkNoResultException){
        throw RepoNoResultException(e)
    }catch (e: Exception) {
        throw RepoErrorException(e)
    }
}
