/*
 * Tutorial content repository backed by ITutorialContentsNetwork. Each lookup makes one network
 * call and rethrows any failure as a repository exception, so callers never handle network error
 * types.
 */
package com.dalrarel.common.persistence.api.contents.impl

import com.dalrarel.common.models.contents.TutorialContent
import com.dalrarel.common.persistence.api.contents.ITutorialContentsRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoResultException
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.common.persistence.network.repository.ITutorialContentsNetwork

class TutorialContentsRepoImpl (
    private val tutorialContentsNetwork: ITutorialContentsNetwork
) : ITutorialContentsRepo {

    /**
     * A NetworkNoResultException for the id becomes a RepoNoResultException; any other Exception
     * becomes a RepoErrorException that wraps the original.
     */
    override suspend fun getTutorialContentsById(id: Int): TutorialContent {
        try {
            return tutorialContentsNetwork.getTutorialContentById(id)
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * Uses the same translation as the lookup by id. An exception thrown inside a catch block is
     * not caught by the later catch clause, so a no-result is never rewrapped as
     * RepoErrorException.
     */
    override suspend fun getTutorialContents(): List<TutorialContent> {
        try {
            return tutorialContentsNetwork.getTutorialContents()
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }
}
