/*
 * Turns content DTOs into LegalContent models.
 */
package com.dalrarel.common.persistence.network.mappers

import com.dalrarel.common.models.LegalContent
import com.dalrarel.common.persistence.network.models.response.ContentDTO

object LegalContentMapper {

    fun dtoToModel(dto: ContentDTO): LegalContent {
        return LegalContent(
            id = dto.id,
            language = dto.language,
            title = dto.title,
            description = dto.description,
            semanticPath = dto.semanticPath,
            modified = dto.modified
        )
    }

    /**
     * Shares the name dtoToModel with the single mapper; Kotlin picks the overload by argument
     * type, so a list gives a list.
     */
    fun dtoToModel(dtoList: List<ContentDTO>): List<LegalContent> {
        return dtoList.map { dtoToModel(it) }
    }
}
