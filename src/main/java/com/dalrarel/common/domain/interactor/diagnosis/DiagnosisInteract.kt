/*
 * Runs an e-bike diagnosis and returns, for each device, a map of string results through a
 * suspending call. execute launches a coroutine on Dispatchers.Default that subscribes to RxBus
 * process events, runs a single-device, one-by-one or all-in-one diagnosis, and completes the
 * CompletableDeferred that the caller awaits. The deferred, the result map and the subscription
 * are instance fields that each execute call overwrites, so one instance should run one diagnosis
 * at a time. An INIT_ERROR event or the timeout fails the deferred instead.
 */
package com.dalrarel.common.domain.interactor.diagnosis

import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.Diagnosis
import com.dalrarel.common.models.objects.ebike.DiagnosisData
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.utils.RxBus
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DiagnosisInteract {

    enum class DiagnosisType() {
        AUTO,
        ONE_BY_ONE,
        ALL
    }

    private var devicesList: MutableMap<DeviceTypeEnum, Map<String, String>> = mutableMapOf()
    private lateinit var deferred: CompletableDeferred<Map<DeviceTypeEnum, Map<String, String>>>
    private lateinit var disposable: Disposable

    suspend fun execute(
        device: DeviceTypeEnum? = null,
        type: DiagnosisType = DiagnosisType.AUTO
    ): Map<DeviceTypeEnum, Map<String, String>> {
        val result = CompletableDeferred<Map<DeviceTypeEnum, Map<String, String>>>()
        deferred = result
        devicesList = mutableMapOf()
        GlobalScope.launch(Dispatchers.Default) {
            try {
                // The subscription starts before any diagnosis, so an INIT_ERROR raised during it
                // can fail the call.
                disposable = observeProcess()
                // When there is no diagnosis data, no branch runs, nothing completes the deferred,
                // and the call fails with TimeoutException after the wait.
                Ebike.diagnosis.diagnosisData?.let {
                    if (device != null) {
                        diagnoseDevice(device)
                        unObserve()
                        result.complete(devicesList)
                    } else when (type) {
                        DiagnosisType.AUTO -> {
                            // For example, a VIN with a valid format that starts with "RM" goes to
                            // the all-in-one path, and a valid VIN with none of the three prefixes
                            // goes one by one.
                            if (DiagnosisData.isFormatVinValid(it.vinNumber) && !it.vinNumber.startsWith("BH") && !it.vinNumber.startsWith(
                                    "RM"
                                ) && !it.vinNumber.startsWith("LE")
                            ) {
                                diagnoseAllDevicesOneByOne()
                            } else {
                                diagnoseAllDevicesAllInOne()
                            }
                        }
                        DiagnosisType.ONE_BY_ONE -> {
                            diagnoseAllDevicesOneByOne()
                        }
                        DiagnosisType.ALL -> {
                            diagnoseAllDevicesAllInOne()
                        }
                    }
                }
                // The wait starts only after the chosen diagnosis has returned, so it throws only
                // when nothing completed the deferred.
                delay(MAX_TIME_ALLOW_TO_WAIT_IN_MILLIS)
                // Not completed within the allowed time: fail through the error path below
                if (!result.isCompleted) throw TimeoutException()
            } catch (e: Exception) {
                unObserve()
                // If the deferred is already complete, this call has no effect and the earlier
                // result stands.
                result.completeExceptionally(e)
            }
        }
        return result.await()
    }

    suspend fun execute(
        device: DeviceTypeEnum? = null,
        type: DiagnosisType = DiagnosisType.AUTO,
        onSuccess: (Map<DeviceTypeEnum, Map<String, String>>) -> Unit,
        onError: (Exception) -> Unit
    ) {
        try {
            // A timeout or init error rethrown by await reaches onError here.
            val result = this.execute(device, type)
            onSuccess(result)
        } catch (e: Exception) {
            unObserve()
            onError(e)
        }
    }

    private fun observeProcess(): Disposable {
        // Only INIT_ERROR is acted on; every other process event is ignored.
        val disposable = RxBus.listen(Diagnosis.ProcessEvent::class.java).subscribe {
            when (it) {
                Diagnosis.ProcessEvent.INIT_ERROR -> onDiagnosisInitError()
                else -> {}
            }
        }
        return disposable
    }

    private fun unObserve() {
        disposable.dispose()
    }

    internal suspend fun diagnoseDevice(deviceType: DeviceTypeEnum) {
        val deviceData = getDiagnosisDevice(deviceType)
        // Devices that return empty data or fail are left out, so a missing key means no data for
        // that device.
        if (!deviceData.isNullOrEmpty()) {
            devicesList[deviceType] = deviceData
        }
    }

    internal suspend fun diagnoseAllDevicesOneByOne() {
        DeviceTypeEnum.devices().forEach { this.diagnoseDevice(it) }
        unObserve()
        // This completes the deferred stored by the latest execute call.
        deferred.complete(devicesList)
    }

    internal suspend fun diagnoseAllDevicesAllInOne() {
        // This replaces the whole map with the combined result rather than merging into it.
        devicesList = getDiagnosisAllDevicesInOne()
        unObserve()
        deferred.complete(devicesList)
    }

    internal suspend fun getDiagnosisDevice(device: DeviceTypeEnum): Map<String, String> {
        return try {
            // Exceptions become an empty map, so one failing device does not fail the whole
            // diagnosis.
            DiagnosisDeviceInteract().execute(device)
        } catch (e: Exception) {
            e.printStackTrace()
            mutableMapOf()
        }
    }

    internal suspend fun getDiagnosisAllDevicesInOne(): MutableMap<DeviceTypeEnum, Map<String, String>> {
        return try {
            DiagnosisAllDevicesInteract().execute().toMutableMap()
        } catch (e: Exception) {
            e.printStackTrace()
            mutableMapOf()
        }
    }

    private fun onDiagnosisInitError() {
        unObserve()
        // Failing the deferred makes the await in execute throw this exception.
        deferred.completeExceptionally(Exception("Diagnosis Init Error"))
    }

    data class Params(val device: DeviceTypeEnum? = null, val type: DiagnosisType = DiagnosisType.AUTO)

    companion object {
        private const val MAX_TIME_ALLOW_TO_WAIT_IN_MILLIS = 5000L
        @JvmStatic
        fun getInstance() = DiagnosisInteract()
    }

}
