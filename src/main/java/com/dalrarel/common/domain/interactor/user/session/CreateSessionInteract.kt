/*
 * Signs a user in, by email and password or by an existing access token, and installs the
 * resulting session locally. `execute` clears local preferences and obtains session data from the
 * user repo. It then stores the returned token and preferences, announces the new preferences on
 * the bus and registers the device. Last, it syncs the session language and reports success from
 * that step's callback. Any Exception raised along the way is printed and handed to `onError`, and
 * instances come only from `getInstance`.
 */
package com.dalrarel.common.domain.interactor.user.session

import com.dalrarel.common.domain.interactor.device.UpdateDeviceInteractor
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.user.PreferenceEvents
import com.dalrarel.common.models.user.Profile
import com.dalrarel.common.models.user.User
import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.models.user.UserProfilesEnum
import com.dalrarel.common.models.user.UserSession
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.utils.RxBus

class CreateSessionInteract private constructor(
        private val app : IApplicationAware,
        private val userRepo: IUserRepo,
        private val preferencesRepo: IPreferencesRepo,
        private val updateDeviceInteractor: UpdateDeviceInteractor,
        private val syncCurrentSessionLanguageInteract: SyncCurrentSessionLanguageInteract) {

    sealed class TypeSessionParams {
        data class EmailAndPasswordParams(
                val email: String,
                val password: String,
                val contentIds: List<String>? = null) : TypeSessionParams()

        data class AccessTokenParams(
                val accessToken: String,
                val contentIds: List<String>? = null) : TypeSessionParams()
    }

    suspend fun execute(typeSessionParams: TypeSessionParams,
                        onSuccess: (user: User, session: UserSession, preferences: UserPreference) -> Unit,
                        onError: (ex: Exception) -> Unit) {
        try {
            // Preferences are wiped before authenticating, so a failed sign-in still leaves them
            // deleted.
            preferencesRepo.deleteAllLocally()

            // An access token is the session token: the session is refreshed with it.
            val data = when (val params = typeSessionParams) {
                is TypeSessionParams.EmailAndPasswordParams -> userRepo.authenticate(params.email, params.password, params.contentIds)
                is TypeSessionParams.AccessTokenParams -> {
                    UserSessionAwareImpl.setSessionToken(params.accessToken)
                    // A null `contentIds` becomes an empty list here, while the email path passes
                    // null through unchanged.
                    userRepo.refreshSession(params.contentIds.orEmpty())
                }
            }

            // This runs before the token is stored, so a QA profile enables the tool even if a
            // later step throws.
            enabledStethoForQA(data.profiles)

            // The token from the returned session replaces the access token set above, so later
            // calls use this session's token.
            UserSessionAwareImpl.setSessionToken(data.session.token)
            preferencesRepo.set(data.session.publicId, data.preferences)
            RxBus.publish(PreferenceEvents.NEW_VALUE)

            // A null push id is replaced by an empty string so the device update still runs.
            val pushId = app.appPushId ?: ""

            updateDeviceInteractor.execute(UpdateDeviceInteractor.Params(
                    uuidDevice = app.deviceUuid,
                    pushId = pushId,
                    model = app.deviceModel,
                    manufacturer = app.deviceManufacturer,
                    carrierName = app.deviceCarrierName))

            // `onSuccess` is called only from this callback, so success is reported after the
            // language sync rather than before it.
            syncCurrentSessionLanguageInteract.execute {
                onSuccess(data.user, data.session, data.preferences)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            onError(ex)
        }
    }

    /**
     * Profile names are upper-cased before comparison, so a profile named "qa_test" matches
     * `QA_TEST`. Because `find` stops at the first match, `enableStethoForQA` runs at most once.
     */
    private fun enabledStethoForQA(profiles: List<Profile>) {
        profiles.find { profile -> when(profile.name.uppercase()){
            UserProfilesEnum.ROOT.name -> true
            UserProfilesEnum.QA_TEST.name -> true
            else -> false
        } }?.run {
            app.enableStethoForQA()
        }
    }


    companion object {
        @JvmStatic
        fun getInstance(
                app: IApplicationAware,
                userRepo: IUserRepo,
                preferencesRepo: IPreferencesRepo,
                syncCurrentSessionLanguageInteract: SyncCurrentSessionLanguageInteract,
                updateDeviceInteractor: UpdateDeviceInteractor): CreateSessionInteract{
            // `getInstance` takes the language sync before the device updater, while the
            // constructor takes them the other way round, so the arguments are reordered here.
            return CreateSessionInteract(app, userRepo, preferencesRepo, updateDeviceInteractor, syncCurrentSessionLanguageInteract)
        }
    }


}
