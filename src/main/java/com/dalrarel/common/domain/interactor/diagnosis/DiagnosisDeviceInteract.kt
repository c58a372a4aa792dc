/*
 * Reads the data values of one diagnosis device from the bike and returns them as a map from data
 * type name to value. execute listens for bus process events, sends the init command and suspends
 * on a deferred. INIT_OK triggers a device read. Each matching READ_UNIT response is stored, and
 * the deferred completes on a full set, a read error or an init error. If nothing has completed it
 * within 2.5 seconds, the call fails with TimeoutException.
 */
package com.dalrarel.common.domain.interactor.diagnosis

import android.util.Log
import com.dalrarel.common.domain.core.extension.command
import com.dalrarel.common.models.objects.diagnosis.DataTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.diagnosis.response.DiagnosisReadUnitResponse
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

class DiagnosisDeviceInteract {
    private val TAG = "SYNC_OB"
    private lateinit var disposable: Disposable
    private lateinit var deviceType: DeviceTypeEnum
    /**
     * Replaced on each execute call; the event handlers and the timeout coroutine all complete
     * this same instance, and only the first completion takes effect.
     */
    private lateinit var deferred: CompletableDeferred<Map<String, String>>
    private val device: MutableMap<String, String> = mutableMapOf<String, String>()
    /**
     * Makes sure the device read is sent once even if INIT_OK arrives repeatedly; reset at the
     * start of each execute.
     */
    private var initDiagnosis = false

    companion object {
        @JvmStatic
        fun getInstance(): DiagnosisDeviceInteract {
            return DiagnosisDeviceInteract()
        }
        private const val MAX_TIME_ALLOW_TO_WAIT_IN_MILLIS = 2500L
    }

    // execute with coroutines
    suspend fun execute(deviceType: DeviceTypeEnum): Map<String, String> {
        this.deferred = CompletableDeferred()
        this.deviceType = deviceType
        initDiagnosis = false

        GlobalScope.launch(Dispatchers.Default) {
            try {
                // The listener is attached before the init command is sent, so a reply arriving
                // right after the send is handled.
                disposable = observeProcess()
                Ebike.command().sendDiagnosisInit()
                // If a handler already completed the deferred, the coroutine ends quietly;
                // otherwise the TimeoutException falls into the catch below.
                delay(MAX_TIME_ALLOW_TO_WAIT_IN_MILLIS)
                if (deferred.isCompleted) return@launch
                throw TimeoutException()
            } catch (e: Exception) {
                unObserve()
                deferred.completeExceptionally(e)
            }
        }

        return deferred.await()
    }

    // execute with kotlin closure
    suspend fun execute(
        deviceType: DeviceTypeEnum,
        onSuccess: (Map<String, String>) -> Unit,
        onError: (Exception) -> Unit
    ) {
        // get device result
        val result: Map<String, String>
        try {
            result = execute(deviceType)
        } catch (e: Exception) {
            unObserve()
            onError(e)
            return
        }

        // call closure with result
        try {
            // An exception thrown by onSuccess is also routed to onError instead of propagating.
            onSuccess(result)
        } catch (e: Exception) {
            unObserve()
            onError(e)
        }
    }

    private fun observeProcess(): Disposable {
        return RxBus.listen(Diagnosis.ProcessEvent::class.java)
            .subscribe { process ->
                when (process) {
                    Diagnosis.ProcessEvent.READ_UNIT -> {
                        val value = Ebike.diagnosis.lastReadUnitResponse
                        if (value != null) onReadUnitEvent(value)
                        else Log.d(TAG, "ReadUnitResponse not found")
                    }
                    Diagnosis.ProcessEvent.INIT_OK -> onDiagnosisInitOk()
                    Diagnosis.ProcessEvent.INIT_ERROR -> onDiagnosisInitError()
                    Diagnosis.ProcessEvent.READ_ERROR -> onReadUnitError()
                    else -> {}
                }
            }
    }

    private fun unObserve() {
        disposable.dispose()
    }

    private fun onDiagnosisInitOk() {
        if (!initDiagnosis) {
            initDiagnosis = true
            Log.d("DIAG_DEVICE", "onDiagnosisInitOk CALLED")
            Ebike.command().readDiagnosisDevice(deviceType)
        }
    }

    private fun onDiagnosisInitError() {
        unObserve()
        deferred.completeExceptionally(
            Exception("Diagnosis Init Error")
        )
    }

    private fun onReadUnitEvent(data: DiagnosisReadUnitResponse) {
        // Responses for other device types are ignored. A repeated data type overwrites its key
        // without growing the map, so with three types in DataTypeEnum.data() the third distinct
        // type completes the result.
        if (deviceType == data.device) {
            device[data.dataType.name] = data.value
            if (device.size == DataTypeEnum.data().size) {
                initDiagnosis = false
                unObserve()
                deferred.complete(device)
            }
        }
    }

    private fun onReadUnitError() {
        unObserve()
        // A read error still succeeds, returning whatever values were collected so far, which may
        // be an empty map.
        deferred.complete(device)
    }
}
