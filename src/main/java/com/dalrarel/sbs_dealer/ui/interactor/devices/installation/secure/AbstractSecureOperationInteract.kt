/*
 * Runs a secure operation on a background coroutine and suspends the caller until a subclass
 * reports the outcome. Each execute call stores a fresh deferred in a shared field. It then calls
 * the start hook, requires a started secure session, and runs the subclass operation. Subclasses
 * finish by calling onCompleteSuccess or onCompleteFail, and each of those runs the finish hook
 * before completing the stored deferred. Any later exception, including a timeout after 3000 ms,
 * also runs the finish hook and fails the deferred.
 */
package com.dalrarel.sbs_dealer.ui.interactor.devices.installation.secure

import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class AbstractSecureOperationInteract<T : AbstractSecureOperationInteract.ISecureOperationParams>(
    private val startSecureSessionInteract: StartSecureSessionInteract
) {

    companion object {
        private const val MAX_TIME_ALLOW_TO_WAIT_IN_MILLIS: Long = 3000L
    }

    /**
     * This holds the deferred of the latest execute call; calling a completion helper before any
     * execute throws because it is lateinit.
     */
    private lateinit var completableDeferred: CompletableDeferred<Boolean>

    suspend fun execute(params: T): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        completableDeferred = deferred
        GlobalScope.launch(Dispatchers.Default) {
            try {
                onStartSecureOperation()
            } catch (ex: Exception) {
                // A refused start leaves the operation that is going on as it is: no finish.
                deferred.completeExceptionally(ex)
                return@launch
            }
            try {
                val isSecureSessionStarted = startSecureSessionInteract.execute()

                if (!isSecureSessionStarted)
                    throw IllegalStateException("Secure Session should to be started before perform this operation")

                onExecuteSecureOperation(params)

                // The operation has to report its result within the allowed time
                delay(MAX_TIME_ALLOW_TO_WAIT_IN_MILLIS)
                // For example, if the subclass reports after 1000 ms, the deferred is already
                // completed here; if it never reports, a TimeoutException follows.
                if (!deferred.isCompleted) {
                    throw TimeoutException()
                }

            } catch (ex: Exception) {
                // This handles a refused session, a subclass failure or the timeout, so the
                // awaiting caller receives the exception.
                onCompleteException(ex)
            }
        }

        // This rethrows the exception given to completeExceptionally.
        return deferred.await()
    }

    suspend fun execute(
        params: T,
        onSuccess: (state: Boolean) -> Unit,
        onError: (ex: Exception) -> Unit
    ) {

        val state = try {
            this@AbstractSecureOperationInteract.execute(params)

        } catch (ex: Exception) {
            ex.printStackTrace()
            onError(ex)
            return
        }

        // An exception thrown by onSuccess itself is also routed to onError.
        try {
            onSuccess(state)

        } catch (ex: Exception) {
            ex.printStackTrace()
            onError(ex)
        }
    }

    protected fun onCompleteSuccess() {
        onFinishSecureOperation()
        // A result reported after the timeout does not change the already-failed deferred, though
        // the finish hook still runs.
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

    protected abstract suspend fun onExecuteSecureOperation(params: T)
    protected abstract fun onStartSecureOperation()
    protected abstract fun onFinishSecureOperation()

    interface ISecureOperationParams

}
