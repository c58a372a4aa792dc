/*
 * Repository contract for the CContent list; objectModelId is nullable, so the call accepts no
 * model.
 */
package com.dalrarel.common.persistence.network.repository

import com.dalrarel.common.models.contents.CContent
import com.dalrarel.common.persistence.commons.exception.network.NetworkException

interface ICContentsNetwork {
    @Throws(NetworkException::class)
    suspend fun getContents(objectModelId: Int?): List<CContent>
}
