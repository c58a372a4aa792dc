/*
 * Extension functions that copy a tutorial DTO's id, title and description into a TutorialContent,
 * either singly or for a whole list in the same order.
 */
package com.dalrarel.common.persistence.network.mappers

import com.dalrarel.common.models.contents.TutorialContent
import com.dalrarel.common.persistence.network.models.response.TutorialContentDTO

fun TutorialContentDTO.toModel(): TutorialContent {
    return TutorialContent(
        id = this.id,
        title = this.title,
        description = this.description
    )
}

fun List<TutorialContentDTO>.toModelList(): List<TutorialContent> {
    return this.map { it.toModel() }
}
