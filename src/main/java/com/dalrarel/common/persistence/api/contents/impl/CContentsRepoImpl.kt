/*
 * Content repository that forwards each request to an ICContentsNetwork and turns its failures
 * into repository exceptions. Callers therefore only see RepoNoResultException or
 * RepoErrorException, not network error types.
 */
package com.dalrarel.common.persistence.api.contents.impl

import com.dalrarel.common.models.contents.CContent
import com.dalrarel.common.persistence.api.contents.ICContentsRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoResultException
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.common.persistence.network.repository.ICContentsNetwork

class CContentsRepoImpl (
    private val ccontentsNetwork: ICContentsNetwork
) : ICContentsRepo {

    /**
     * A null objectModelId, the interface default, is passed unchanged to the network call. The
     * no-result catch must stay before the general one, because Exception would also match a
     * NetworkNoResultException.
     */
    override suspend fun getContents(objectModelId: Int?): List<CContent> {
        try {
            return ccontentsNetwork.getContents(objectModelId)
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }
}
