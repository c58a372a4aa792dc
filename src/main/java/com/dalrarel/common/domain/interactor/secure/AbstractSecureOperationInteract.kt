/*
 * Base for operations that must run inside a secure session. execute calls the subclass's start
 * hook, opens the session, runs the subclass's operation and suspends until the subclass reports a
 * result or ten seconds pass. Subclasses report through onCompleteSuccess or onCompleteFail, which
 * call onFinishSecureOperation first and then complete the deferred stored by the latest execute.
 * A session that fails to open, or a timeout, also runs the finish hook before the error reaches
 * the caller.
 */
package com.dalrarel.common.domain.interactor.secure

import com.dalrarel.sbs_dealer.ui.interactor.devices.installation.secure.StartSecureSessionInteract
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class AbstractSecureOperationInteract<T : AbstractSecureOperationInteract.ISecureOperationParams>(private val startSecureSessionInteract: StartSecureSessionInteract) {

    companion object {
        private const val MAX_TIME_ALLOW_TO_WAIT_IN_MILLIS: Long = 10000
    }

    interface ISecureOperationParams

    private lateinit var completableDeferred: CompletableDeferred<Boolean>

    suspend fun execute(params: T): Boolean {
        // The coroutine keeps this local deferred, while the completion helpers go through the
        // field, which a later execute call replaces.
        val deferred = CompletableDeferred<Boolean>()
        completableDeferred = deferred
        GlobalScope.launch(Dispatchers.Default) {
            try {
                onStartSecureOperation()
            } catch (e: Exception) {
                // A refused start leaves the operation that is going on as it is: no finish.
                deferred.completeExceptionally(e)
                return@launch
            }
            try {
                if (startSecureSessionInteract.execute()) {
                    onExecuteSecureOperation(params)
                    // onExecuteSecureOperation may return before the result is known, and the
                    // subclass then has up to 10000 ms to call a completion helper.
                    delay(MAX_TIME_ALLOW_TO_WAIT_IN_MILLIS)
                    if (!deferred.isCompleted) {
                        throw TimeoutException()
                    }
                } else {
                    throw IllegalStateException("Secure Session should to be started before perform this operation")
                }
            } catch (e: Exception) {
                onCompleteException(e)
            }
        }

        return deferred.await()
    }

    suspend fun execute(params: T, onSuccess: (Boolean) -> Unit, onError: (Exception) -> Unit) {
        try {
            onSuccess.invoke(execute(params))
        } catch (e: Exception) {
            e.printStackTrace()
            onError.invoke(e)
        }
    }

    protected abstract fun onStartSecureOperation()
    protected abstract suspend fun onExecuteSecureOperation(params: T)
    protected abstract fun onFinishSecureOperation()

    protected fun onCompleteSuccess() {
        onFinishSecureOperation()
        completableDeferred.complete(true)
    }

    protected fun onCompleteFail() {
        onFinishSecureOperation()
        completableDeferred.complete(false)
    }

    private fun onCompleteException(ex: Exception) {
        onFinishSecureOperation()
        completableDeferred.completeExceptionally(ex)
    }
}
