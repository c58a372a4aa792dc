/*
 * Closes the session, either silently or with success and error callbacks.
 */
package com.dalrarel.common.domain.interactor.user.session

interface ICloseSessionInteract {
    suspend fun execute()
    suspend fun execute(onSuccess: () -> Unit, onError: (Exception) -> Unit)
}
