/*
 * Runs an e-bike diagnosis that reads data from all devices: it subscribes to diagnosis process
 * events on the RxBus, sends the init command, and waits a fixed time while read-unit responses
 * are grouped per device. The result travels through a CompletableDeferred. The timeout path
 * completes it with the collected map, while an init or read error event completes it
 * exceptionally. Each of these completion paths disposes the event subscription.
 */
package com.dalrarel.common.domain.interactor.diagnosis

import com.dalrarel.common.domain.core.extension.command
import com.dalrarel.common.models.objects.diagnosis.DataTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.diagnosis.response.DiagnosisReadUnitResponse
import com.dalrarel.common.models.objects.ebike.Diagnosis
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.utils.RxBus

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DiagnosisAllDevicesInteract : CoroutineScope  by GlobalScope{

    private var disposable: Disposable? = null
    private var initDiagnosis = false

    /**
     * Channel values of the device currently being read, keyed by DataTypeEnum name; cleared once
     * a full set has been stored.
     */
    private var currentDevice: MutableMap<String, String> = mutableMapOf()
    /**
     * Devices whose channels were all read, each mapped to a snapshot of its values; this map is
     * the result handed to the deferred.
     */
    private var devicesList: MutableMap<DeviceTypeEnum, Map<String, String>> = mutableMapOf()

    private lateinit var deferred: CompletableDeferred<Map<DeviceTypeEnum, Map<String, String>>>

    suspend fun execute(): Map<DeviceTypeEnum, Map<String, String>> = run {

        // Each call gets a new deferred, and initDiagnosis is reset so the next INIT_OK sends a
        // read request again.
        deferred = CompletableDeferred()
        initDiagnosis = false

        // The work runs in GlobalScope on the default dispatcher; the caller only suspends on the
        // deferred below.
        launch(Dispatchers.Default) {
            try {
                // Subscribing before sending the init command lets events caused by that command
                // reach the handlers.
                disposable = observeProcess()
                Ebike.command().sendDiagnosisInit()

                // Collect the devices read until the timeout, then return what was gathered
                delay(MAX_TIME_ALLOW_TO_WAIT_IN_MILLIS)

                unObserve()

                // An error event may already have completed the deferred exceptionally, so the
                // collected data is only delivered if it is still open.
                if (!deferred.isCompleted)
                    deferred.complete(devicesList)
            } catch (e: Exception) {
                unObserve()
                deferred.completeExceptionally(e)
            }
        }

        deferred.await()
    }


    suspend fun execute(onSuccess: (Map<DeviceTypeEnum, Map<String, String>>) -> Unit,
                 onError: (Exception) -> Unit) {

        try {
            // If the deferred was completed exceptionally, execute() throws here and the catch
            // block handles it.
            onSuccess(execute())

        } catch (e: Exception) {
            if (disposable != null)
                unObserve()

            onError(e)

        }
    }

    private fun observeProcess(): Disposable {
        return RxBus.listen(Diagnosis.ProcessEvent::class.java).subscribe { event ->
            when (event) {
                Diagnosis.ProcessEvent.READ_UNIT -> {
                    // READ_UNIT carries no payload; the latest response is read from
                    // Ebike.diagnosis and skipped if null.
                    Ebike.diagnosis.lastReadUnitResponse?.let {
                        onReadUnitEvent(it)
                    }
                }
                Diagnosis.ProcessEvent.INIT_OK -> onDiagnosisInitOk()
                Diagnosis.ProcessEvent.INIT_ERROR -> onDiagnosisInitError()
                Diagnosis.ProcessEvent.READ_ERROR -> onReadUnitError()
                else -> {}
            }
        }
    }


    private fun unObserve() {
        disposable?.let {
            if (!it.isDisposed)
                it.dispose()
        }
    }

    @Throws(Exception::class)
    private fun onDiagnosisInitOk() {
        // Only the first INIT_OK of a run requests the read of all devices; repeated INIT_OK
        // events do nothing.
        if (!initDiagnosis) {
            initDiagnosis = true

            Ebike.command().readDiagnosisDevice(DeviceTypeEnum.ALL)
        }
    }

    private fun onDiagnosisInitError() {
        unObserve()

        deferred.completeExceptionally(Exception("Diagnosis Init Error"))
    }

    private fun onReadUnitEvent(data: DiagnosisReadUnitResponse) {

        currentDevice[data.dataType.name] = data.value

        val allDeviceDataChannels = DataTypeEnum.data().size

        // A device counts as complete once it has as many distinct channel keys as
        // DataTypeEnum.data() has entries. For example, with three entries, the third distinct
        // channel stores the device; a repeated channel overwrites its value without adding to the
        // count.
        if (currentDevice.size == allDeviceDataChannels) {
            devicesList[data.device] = currentDevice.toMap()
            currentDevice.clear()
        }
    }

    private fun onReadUnitError() {
        unObserve()
        deferred.completeExceptionally(Exception("Read Unit error"))
    }

    companion object {
        /**
         * After this wait, the devices fully read so far are returned.
         */
        private const val MAX_TIME_ALLOW_TO_WAIT_IN_MILLIS = 4999L

        @JvmStatic
        fun getInstance() =
                DiagnosisAllDevicesInteract()
    }
}
