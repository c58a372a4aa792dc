/*
 * Ends the user session by dropping every connection, wiping the locally stored user and
 * preference data, clearing the session data and then syncing the session language. The throwing
 * execute does the teardown, and the callback variant wraps it so failures reach onError.
 */
package com.dalrarel.common.domain.interactor.user.session

import com.dalrarel.common.domain.core.actions.connect.ConnectHelper
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import java.io.IOException

open class CloseSessionInteract(
    private val userRepo: IUserRepo,
    private val preferencesRepo: IPreferencesRepo,
    private val syncCurrentSessionLanguageInteract: SyncCurrentSessionLanguageInteract
) : ICloseSessionInteract {

    @Throws(IOException::class)
    override suspend fun execute() {
        ConnectHelper.disconnectAll()

        userRepo.deleteAllLocally()
        preferencesRepo.deleteAllLocally()
        UserSessionAwareImpl.removeSessionData()
        // Runs only after every clearing step above has finished; if any earlier step throws, the
        // later steps, this sync included, are skipped.
        syncCurrentSessionLanguageInteract.execute()
    }

    override suspend fun execute(onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        // Steps that finished before a failure are not rolled back, so a failed close can leave
        // data partly deleted.
        try {
            execute()
        } catch (e: Exception) {
            e.printStackTrace()
            return onError(e)
        }
        // An exception thrown by onSuccess is also routed to onError, so both callbacks can run
        // for one call.
        try {
            return onSuccess.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            return onError(e)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(
            userRepo: IUserRepo,
            preferencesRepo: IPreferencesRepo,
            syncCurrentSessionLanguageInteract: SyncCurrentSessionLanguageInteract
        ): CloseSessionInteract {
            // Each call builds a new instance; nothing is cached or shared between calls.
            return CloseSessionInteract(
                userRepo,
                preferencesRepo,
                syncCurrentSessionLanguageInteract
            )
        }
    }
}
