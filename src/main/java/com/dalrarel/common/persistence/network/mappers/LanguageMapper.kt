/*
 * Turns language DTOs into Language models, copying the id, name, default flag and the date, time,
 * week and number formats without change.
 */
package com.dalrarel.common.persistence.network.mappers

import com.dalrarel.common.models.language.Language
import com.dalrarel.common.persistence.network.models.response.LanguageDTO

object LanguageMapper {

    fun dtoToModel(dto: LanguageDTO): Language {
        return Language(
            id = dto.id,
            localName = dto.localName,
            isDefault = dto.isDefault,
            dateFormat = dto.dateFormat,
            timeFormat = dto.timeFormat,
            fullTimeFormat = dto.fullTimeFormat,
            firstDayWeek = dto.firstDayWeek,
            decimalSeparator = dto.decimalSeparator,
            digitGrouping = dto.digitGrouping
        )
    }

    /**
     * Keeps list order, so the default language stays at the position the answer gave it.
     */
    fun dtoListToModelList(dtoList: List<LanguageDTO>): List<Language> {
        return dtoList.map { dtoToModel(it) }
    }
}
