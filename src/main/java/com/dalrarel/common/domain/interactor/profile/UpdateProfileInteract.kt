/*
 * Saves profile changes through the user repository and returns the stored user. The callback
 * variant also enforces health consent: when the saved user has not accepted health data, a
 * connected heart rate sensor is disconnected before onSuccess runs.
 */
package com.dalrarel.common.domain.interactor.profile

import com.dalrarel.common.domain.core.actions.connect.ConnectHelper
import com.dalrarel.common.models.enums.BleDeviceTypeEnum
import com.dalrarel.common.models.heartrate.Pulsometer
import com.dalrarel.common.models.user.UpdateUserProfile
import com.dalrarel.common.models.user.User
import com.dalrarel.common.persistence.api.user.IUserRepo

class UpdateProfileInteract private constructor(private val userRepo: IUserRepo) {

    /**
     * Skips the heart rate check, so callers of this variant handle disconnection themselves.
     */
    suspend fun execute(updateUser: UpdateUserProfile): User = userRepo.update(updateUser)

    suspend fun execute(
        updateUser: UpdateUserProfile,
        onSuccess: (User) -> Unit,
        onError: (Exception) -> Unit
    ) {
        try {
            val result: User = userRepo.update(updateUser)
            // Without health data consent the heart rate sensor must not stay connected
            if (!result.acceptHealth && Pulsometer.isConnected()) ConnectHelper.disconnect(
                BleDeviceTypeEnum.HR
            )
            // Runs after any disconnect; if the disconnect throws, onError gets the exception even
            // though the profile was already saved.
            onSuccess(result)
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(userRepo: IUserRepo) = UpdateProfileInteract(userRepo)
    }
}
