/*
 * Retrofit GET endpoints for languages: the list, the default, one language by id, and one
 * language's texts filtered by a category query parameter. The {id} placeholders are filled from
 * the @Path arguments.
 */
package com.dalrarel.common.persistence.network.service

import com.dalrarel.common.persistence.network.models.response.APIResponse
import com.dalrarel.common.persistence.network.models.response.LanguageDTO
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

const val LANGUAGES_SERVICE = "languages"
const val DEFAULT_LANGUAGE_SERVICE = "languages/default"
const val LANGUAGE_SERVICE = "languages/{id}"
const val LANGUAGE_STRINGS_SERVICE = "languages/{id}/strings"

interface ILanguagesService {
    @GET(LANGUAGES_SERVICE)
    suspend fun all(): APIResponse<List<LanguageDTO>>

    @GET(DEFAULT_LANGUAGE_SERVICE)
    suspend fun default_(): APIResponse<LanguageDTO>

    @GET(LANGUAGE_SERVICE)
    suspend fun language(@Path("id") id: String?): APIResponse<LanguageDTO>

    /**
     * The texts of one language for one app category, as key to text.
     */
    @GET(LANGUAGE_STRINGS_SERVICE)
    suspend fun strings(
        @Path("id") id: String?,
        @Query("category") category: String
    ): APIResponse<Map<String, String>>
}
