/*
 * Retrofit endpoints for the authenticated user's preferences. A GET reads them and a PATCH on the
 * same path changes them, and both answer with the full UserPreferencesDTO inside APIResponse.
 */
package com.dalrarel.common.persistence.network.service

import com.dalrarel.common.persistence.network.models.request.UpdateUserPreferencesDTO
import com.dalrarel.common.persistence.network.models.response.APIResponse
import com.dalrarel.common.persistence.network.models.response.UserPreferencesDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH

const val USER_PREFERENCES_SERVICE = "users/me/preferences"

interface IPreferenceService {
    /**
     * The toUserPreference extension converts UserPreferencesDTO to UserPreference and throws on
     * an unknown enum name.
     */
    @GET(USER_PREFERENCES_SERVICE)
    suspend fun preferences(): APIResponse<UserPreferencesDTO>

    /**
     * Null values are left out of the body, so only the given preferences change.
     */
    @PATCH(USER_PREFERENCES_SERVICE)
    suspend fun updatePreferences(@Body updateUserPreferencesDTO: UpdateUserPreferencesDTO): APIResponse<UserPreferencesDTO>
}
