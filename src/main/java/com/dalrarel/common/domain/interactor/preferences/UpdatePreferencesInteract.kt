/*
 * Writes the UpdateUserPreferences held in Params for the current session's publicId, then
 * publishes PreferenceEvents.NEW_VALUE on RxBus to notify subscribers. The payload is fixed when
 * getInstance builds the instance, so every execute call on it applies that same Params unless its
 * var field is reassigned first. The callback form reports the outcome through onSuccess or
 * onError.
 */
package com.dalrarel.common.domain.interactor.preferences

import com.dalrarel.common.models.user.PreferenceEvents
import com.dalrarel.common.models.user.UpdateUserPreferences
import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.utils.RxBus
import kotlin.jvm.JvmStatic

class UpdatePreferencesInteract private constructor(private val userRepo: IUserRepo,
                                                    private val preferencesRepo: IPreferencesRepo,
                                                    private val params: Params) {

    companion object {

        @JvmStatic
        fun getInstance(userRepo: IUserRepo, preferencesRepo: IPreferencesRepo, params: Params): UpdatePreferencesInteract {
            return UpdatePreferencesInteract(userRepo, preferencesRepo, params)
        }
    }

    data class Params(var updatePreferences: UpdateUserPreferences)

    suspend fun execute(): UserPreference? {
        val session = userRepo.getSession()
        /**
         * The event is published only after update returns normally, so if getSession or update
         * throws, no NEW_VALUE is sent.
         */
        val result = preferencesRepo.update(session.publicId, params.updatePreferences)
        RxBus.publish(PreferenceEvents.NEW_VALUE)
        return result
    }

    /**
     * An exception thrown inside onSuccess is also caught, printed and handed to onError.
     */
    suspend fun execute(onSuccess: (UserPreference?) -> Unit,
                        onError: (e: Exception) -> Unit) {
        try {
            val result = execute()
            onSuccess(result)
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e)
        }
    }
}
