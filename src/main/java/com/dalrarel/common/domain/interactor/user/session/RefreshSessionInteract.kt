/*
 * Refreshes the user's session in four guarded steps. It clears the preferences cache, fetches a
 * fresh session and stores its preferences, enables Stetho for root or QA profiles and updates the
 * device record, then syncs the session language. Each step has its own try block, so a failure
 * calls onError and returns, skipping every later step. onSuccess is called only from inside the
 * language-sync callback.
 */
package com.dalrarel.common.domain.interactor.user.session

import com.dalrarel.common.domain.interactor.device.UpdateDeviceInteractor
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.user.AuthenticatedUser
import com.dalrarel.common.models.user.Profile
import com.dalrarel.common.models.user.User
import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.models.user.UserProfilesEnum
import com.dalrarel.common.models.user.UserSession
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo

/**
 * The constructor takes updateDeviceInteractor before preferencesRepo, while getInstance takes
 * them the other way round and reorders them.
 */
class RefreshSessionInteract private constructor(private val app: IApplicationAware, private val userRepo: IUserRepo,
                                                 private val updateDeviceInteractor : UpdateDeviceInteractor,
                                                 private val preferencesRepo: IPreferencesRepo,
                                                 private val syncCurrentSessionLanguageInteract: SyncCurrentSessionLanguageInteract
) {

    /**
     * contentIds defaults to an empty list and goes unchanged to refreshSession.
     */
    data class Params(val contentIds: List<String> = arrayListOf<String>())

    companion object {

        @JvmStatic
        fun getInstance(app: IApplicationAware,
                        userRepo: IUserRepo,
                        preferencesRepo: IPreferencesRepo,
                        updateDeviceInteractor : UpdateDeviceInteractor,
                        syncCurrentSessionLanguageInteract: SyncCurrentSessionLanguageInteract):
                RefreshSessionInteract =
                RefreshSessionInteract(app, userRepo,updateDeviceInteractor,preferencesRepo, syncCurrentSessionLanguageInteract)
    }



    suspend fun execute(params: Params, onSuccess: (user: User, session: UserSession, preferences: UserPreference) -> Unit, onError: (Exception) -> Unit)
    {
        //CLEAR PREFERENCES
        try{
            // Because the cache is cleared first, a failed refresh leaves it empty rather than
            // holding the old preferences.
            preferencesRepo.clearCache()
        }catch (e: Exception){
            e.printStackTrace()
            onError.invoke(e)
            return
        }

        //REFRESH USER AND UPDATE LOCAL PREFERENCES
        var user: AuthenticatedUser
        // Every catch returns, so user is always assigned before any later step reads it.
        try{
            user = userRepo.refreshSession(params.contentIds)
            // Preferences are keyed by the new session's publicId, the same key
            // GetCurrentSessionInteract reads with.
            preferencesRepo.set(user.session.publicId, user.preferences)
        }catch (e: Exception){
            e.printStackTrace()
            onError.invoke(e)
            return
        }

        //ENABLE STETHO FOR QA users
        try{
            enabledStethoForQA(user.profiles)

            //UPDATE DEVICE
            updateDeviceInteractor.execute(UpdateDeviceInteractor.Params(app.deviceUuid, app.appPushId ?: "", app.deviceModel, app.deviceManufacturer, app.deviceCarrierName))

        }catch (e: Exception){
            e.printStackTrace()
            onError.invoke(e)
            return
        }

        //SYNC LANGUAGE
        try {
            syncCurrentSessionLanguageInteract.execute {
                // The values passed on come from the refreshed AuthenticatedUser, not from a new
                // read of preferencesRepo.
                onSuccess(user.user, user.session, user.preferences)
            }
        }catch (e: Exception){
            e.printStackTrace()
            onError.invoke(e)
        }
    }

    private fun enabledStethoForQA(profiles: List<Profile>){
        // Only the profile name is uppercased before it is compared with the enum constant names,
        // so "qa_test" matches QA_TEST. An empty list never enables Stetho.
        val profileRoot = profiles.firstOrNull { profile -> profile.name.uppercase() == UserProfilesEnum.ROOT.name || profile.name.uppercase() == UserProfilesEnum.QA_TEST.name}
        if(null != profileRoot)
            app.enableStethoForQA()
    }

}
