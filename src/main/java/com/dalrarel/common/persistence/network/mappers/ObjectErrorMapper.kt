/*
 * Turns object error DTOs into ObjectError models, parsing the status into its enum and copying
 * the other fields.
 */
package com.dalrarel.common.persistence.network.mappers

import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.models.objects.ObjectErrorStatusEnum
import com.dalrarel.common.persistence.network.models.response.ObjectErrorDTO

object ObjectErrorMapper {

    /**
     * The status is read with valueOf, so a name the enum does not hold fails the mapping.
     */
    fun dtoToModel(dto: ObjectErrorDTO): ObjectError {
        // valueOf matches names exactly, case included.
        return ObjectError(
            id = dto.id,
            objectId = dto.objectId,
            code = dto.code,
            date = dto.date,
            status = ObjectErrorStatusEnum.valueOf(dto.status),
            lat = dto.lat,
            log = dto.log,
            alias = dto.alias,
            title = dto.title,
            description = dto.description
        )
    }

    /**
     * One unknown status name throws and fails the whole list, not only its own element.
     */
    fun dtoToModel(dtoList: List<ObjectErrorDTO>): List<ObjectError> {
        return dtoList.map { dtoToModel(it) }
    }
}
