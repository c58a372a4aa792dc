/*
 * Fetches tutorial contents from ITutorialContentsService as domain models, either the whole list
 * or one item by id. Each call runs inside wrapNetworkCall, and its data payload is converted with
 * toModelList or toModel.
 */
package com.dalrarel.common.persistence.network.repository.impl

import com.dalrarel.common.models.contents.TutorialContent
import com.dalrarel.common.persistence.network.mappers.toModel
import com.dalrarel.common.persistence.network.mappers.toModelList
import com.dalrarel.common.persistence.network.repository.AbstractNetworkRepository
import com.dalrarel.common.persistence.network.repository.ITutorialContentsNetwork
import com.dalrarel.common.persistence.network.service.ITutorialContentsService
import com.squareup.moshi.Moshi

class TutorialContentsNetworkImpl(
    private val tutorialContentsService: ITutorialContentsService,
    moshi: Moshi
): AbstractNetworkRepository(moshi), ITutorialContentsNetwork {

    override suspend fun getTutorialContents(): List<TutorialContent> = wrapNetworkCall {
        tutorialContentsService.getTutorialContents().data.toModelList()
    }

    /**
     * The id is passed to the service unchanged, and the single data payload is mapped with
     * toModel.
     */
    override suspend fun getTutorialContentById(id: Int): TutorialContent = wrapNetworkCall {
        tutorialContentsService.getTutorialContentById(id).data.toModel()
    }
}
