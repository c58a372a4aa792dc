/*
 * Retrofit GET endpoints for tutorial contents: the whole list, or one item whose Int id is placed
 * into the path.
 */
package com.dalrarel.common.persistence.network.service

import com.dalrarel.common.persistence.network.models.response.APIResponse
import com.dalrarel.common.persistence.network.models.response.TutorialContentDTO
import retrofit2.http.GET
import retrofit2.http.Path

const val TUTORIAL_CONTENTS_SERVICE = "contents/tutorials"
/**
 * For example, id 7 requests contents/tutorials/7 relative to the base URL.
 */
const val TUTORIAL_CONTENT_SERVICE = "contents/tutorials/{id}"

interface ITutorialContentsService {
    @GET(TUTORIAL_CONTENTS_SERVICE)
    suspend fun getTutorialContents(): APIResponse<List<TutorialContentDTO>>

    @GET(TUTORIAL_CONTENT_SERVICE)
    suspend fun getTutorialContentById(@Path("id") id: Int): APIResponse<TutorialContentDTO>
}
