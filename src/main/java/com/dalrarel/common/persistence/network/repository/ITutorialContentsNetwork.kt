/*
 * Repository contract for tutorial contents, either the whole list or one by Int id, returned as
 * TutorialContent models and failing with NetworkException.
 */
package com.dalrarel.common.persistence.network.repository

import com.dalrarel.common.models.contents.TutorialContent
import com.dalrarel.common.persistence.commons.exception.network.NetworkException

interface ITutorialContentsNetwork {
    @Throws(NetworkException::class)
    suspend fun getTutorialContents(): List<TutorialContent>

    @Throws(NetworkException::class)
    suspend fun getTutorialContentById(id: Int): TutorialContent
}
