/*
 * Contract for suspending retrieval of tutorial contents, either the whole list or a single entry
 * by id.
 */
package com.dalrarel.common.persistence.api.contents

import com.dalrarel.common.models.contents.TutorialContent

interface ITutorialContentsRepo {

    suspend fun getTutorialContents(): List<TutorialContent>
    suspend fun getTutorialContentsById(id: Int) : TutorialContent
}
