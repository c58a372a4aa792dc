/*
 * Asks the e-bike for its protocol version and suspends until an answer arrives over RxBus, an
 * error event arrives, or two seconds pass. execute resets the state and subscribes to Diagnosis
 * events before sending the read command, and a background coroutine then waits out the time
 * limit. The event handlers and the timeout each complete the same CompletableDeferred that
 * execute awaits. The fields belong to the instance and are overwritten by each execute call.
 */
package com.dalrarel.common.domain.interactor.protocol

import android.util.Log
import com.dalrarel.common.domain.core.extension.command
import com.dalrarel.common.models.objects.ebike.Diagnosis
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.utils.RxBus
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GetProtocolInteract {

    private val TAG = "SYNC_PROTOCOL"
    private lateinit var deferred: CompletableDeferred<String>
    private lateinit var disposable: Disposable
    private var initCommand = false

    companion object {

        private const val MAX_TIME_ALLOW_TO_WAIT_IN_MILLIS: Long = 2000

        @JvmStatic
        fun getInstance(): GetProtocolInteract {
            return GetProtocolInteract()
        }
    }

    suspend fun execute(): String {
        deferred = CompletableDeferred()
        initCommand = false

        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The listener is in place before onSend issues the command.
                disposable = observeProcess()
                onSend()
                // The coroutine sleeps the full 2000 ms even after an answer has come, but the
                // caller has already resumed because await returns on completion.
                delay(MAX_TIME_ALLOW_TO_WAIT_IN_MILLIS)
                // Only an unanswered request becomes a TimeoutException, which the catch below
                // logs, unsubscribes and passes to the awaiting caller.
                if (!deferred.isCompleted) {
                    Log.d(TAG, "Protocol Version delay complete")
                    throw TimeoutException()
                }
            } catch (e: Exception) {
                Log.d(
                    TAG,
                    "Protocol Version exception occurred " + e.toString() + "-> " + e.message
                )
                unObserve()
                deferred.completeExceptionally(e)
            }
        }
        return deferred.await()
    }

    suspend fun execute(onSuccess: (String) -> Unit, onError: (Exception) -> Unit) {
        try {
            // Timeouts and the Protocol Error exception from execute reach onError here, and the
            // subscription is disposed once more first.
            onSuccess.invoke(execute())
        } catch (e: Exception) {
            unObserve()
            onError.invoke(e)
        }
    }

    /*********************************************************************************************
     * privates
     *********************************************************************************************/
    private fun observeProcess(): Disposable {
        return RxBus.listen(Diagnosis.Events::class.java).subscribe { events ->
            events?.let {
                when (events) {
                    Diagnosis.Events.NEW_PROTOCOL_VERSION -> {
                        Log.d(TAG, "ProtocolRequestCmd Event RESULT Ok")
                        var protocol = ""
                        // If the diagnosis data or its protocol is null, the result is an empty
                        // string rather than an error.
                        Ebike.diagnosis.diagnosisData?.protocol?.let {
                            protocol = it
                        }
                        onResult(protocol)
                    }
                    Diagnosis.Events.NEW_PROTOCOL_ERROR -> {
                        Log.d(TAG, "ProtocolRequestCmd Event Error")
                        onError()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun unObserve() {
        disposable.dispose()
    }

    private fun onSend() {
        // execute clears this flag, so readProtocol goes out once per execute call, and onResult
        // and onError clear it as well.
        if (!initCommand) {
            initCommand = true
            Ebike.command().readProtocol()
            Log.d(TAG, "SEND COMMAND ProtocolRequestCmd")
        }
    }

    private fun onResult(resultCmd: String) {
        initCommand = false
        unObserve()
        deferred.complete(resultCmd)
    }

    private fun onError() {
        Log.d("DIAG_DEVICE", "on Protocol Error CALLED")
        initCommand = false
        unObserve()
        deferred.completeExceptionally(Exception("Protocol Error"))
    }
}
