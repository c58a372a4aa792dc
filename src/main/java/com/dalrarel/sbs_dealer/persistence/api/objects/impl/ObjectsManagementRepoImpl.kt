/*
 * Adapts the objects management network layer to the repository interface by forwarding each call
 * unchanged and translating its failures. A network no-result failure becomes
 * RepoNoResultException, and any other exception becomes RepoErrorException wrapping the cause, so
 * callers only need to handle repository exception types.
 */
package com.dalrarel.sbs_dealer.persistence.api.objects.impl

import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoResultException
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.sbs_dealer.persistence.api.objects.IObjectsManagementRepo
import com.dalrarel.sbs_dealer.persistence.network.repository.IObjectsManagementNetwork

/**
 * Implementation of the IObjectsManagementRepo interface using the objects management network
 */
class ObjectsManagementRepoImpl(private val objectsManagementNetwork : IObjectsManagementNetwork) : IObjectsManagementRepo {

    /**
     * Implementation of [getObjectDetail] ([IObjectsManagementRepo.getObjectDetail])
     */
    override suspend fun getObjectDetail(serial: String): ObjectInstance {
        return try {
            return objectsManagementNetwork.getObjectDetail(serial)
        } catch (ex: NetworkNoResultException) {
            // This catch keeps a missing serial distinct from a failed request, and it has to stay
            // ahead of the general catch, which would otherwise absorb it.
            throw RepoNoResultException(ex)
        } catch (ex: Exception) {
            throw RepoErrorException(ex)
        }
    }

    /**
     * Implementation of [updateObject] ([IObjectsManagementRepo.updateObject])
     */
    override suspend fun updateObject(objectInstance: ObjectInstance, isActivated: Boolean?): ObjectInstance {
        return try {
            // isActivated is passed through as given, including the interface default of null.
            return objectsManagementNetwork.updateObject(objectInstance, isActivated)
        } catch (ex: NetworkNoResultException) {
            throw RepoNoResultException(ex)
        } catch (ex: Exception) {
            throw RepoErrorException(ex)
        }
    }

}
