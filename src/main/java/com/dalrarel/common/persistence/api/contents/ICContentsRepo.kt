/*
 * Contract for suspending retrieval of CContent lists; objectModelId is optional and defaults to
 * null.
 */
package com.dalrarel.common.persistence.api.contents

import com.dalrarel.common.models.contents.CContent

interface ICContentsRepo {

    suspend fun getContents(objectModelId: Int? = null) : List<CContent>
}
