/*
 * Copies content response DTOs field for field into CContent models.
 */
package com.dalrarel.common.persistence.network.mappers

import com.dalrarel.common.models.contents.CContent
import com.dalrarel.common.persistence.network.models.response.CContentDTO

object CContentMapper {

    fun dtoToModel(dto: CContentDTO): CContent {
        return CContent(
            id = dto.id,
            title = dto.title,
            description = dto.description,
            resource = dto.resource
        )
    }

    /**
     * Keeps list order; an empty list gives an empty list.
     */
    fun dtoToModelList(dtoList: List<CContentDTO>): List<CContent> {
        return dtoList.map { dtoToModel(it) }
    }
}
