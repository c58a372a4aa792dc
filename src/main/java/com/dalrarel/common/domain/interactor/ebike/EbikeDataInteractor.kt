/*
 * Relays ebike events from RxBus to the callbacks passed to the constructor, and runs the engine
 * map read and write exchanges. Each subscribeTo method keeps at most one live subscription per
 * event kind. When its event arrives, it reads the current value from the Ebike singleton and
 * passes it to the matching callback. Map value writes are queued in engineMapsValueListToSave and
 * sent one at a time: writeEngineMaps sends the head, and the command-result subscription sends
 * the next item on each OK. For that reason subscribeToEngineMapsCommandsResult must be active
 * before writing. Reads and writes each run under a coroutine job whose timeout reports empty data
 * or ERROR, unless an acknowledgement cancels the job first.
 */
package com.dalrarel.common.domain.interactor.ebike

import android.util.Log

import com.dalrarel.common.domain.core.extension.command
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.BatteryData
import com.dalrarel.common.models.objects.ebike.BatteryPrimary
import com.dalrarel.common.models.objects.ebike.BatterySecondary
import com.dalrarel.common.models.objects.ebike.Diagnosis
import com.dalrarel.common.models.objects.ebike.DiagnosisData
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.Ebm
import com.dalrarel.common.models.objects.ebike.EbmData
import com.dalrarel.common.models.objects.ebike.EbmStatusData
import com.dalrarel.common.models.objects.ebike.EngineMapConfData
import com.dalrarel.common.models.objects.ebike.EngineMapPoints
import com.dalrarel.common.models.objects.ebike.EngineMapsConf
import com.dalrarel.common.models.objects.ebike.IEngineMapData
import com.dalrarel.common.models.objects.ebike.Motor
import com.dalrarel.common.models.objects.ebike.MotorData
import com.dalrarel.common.utils.RxBus

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Every callback defaults to a no-op, so a caller passes only the ones it needs and subscribes
 * only to the matching events.
 */
class EbikeDataInteractor(
        val updatePrimaryBattery: (BatteryData) -> Unit = {},
        val updateSecondaryBattery: (BatteryData) -> Unit = {},
        val updateMotor: (MotorData) -> Unit = {},
        val updateEbm: (EbmData) -> Unit = {},
        val updateEbmStatus: (EbmStatusData) -> Unit = {},
        val updateDiagnosis: (DiagnosisData?) -> Unit = {},
        val updateDiagnosisDeviceTree: (Map<DeviceTypeEnum, Map<String, String>>?) -> Unit = {},
        val updateEngineMapsData: (EngineMapConfData) -> Unit = {},
        val updateEngineMapsReadOnlyData: (EngineMapConfData) -> Unit = {},
        val updateEngineMapsWriteResult: (EngineMapsConf.WriteResult) -> Unit = {}) {

    // One disposable per subscription; when it is null or disposed, the matching subscribe method
    // may create a new subscription.
    private var battPrimaryDisposable: Disposable? = null
    private var battSecondaryDisposable: Disposable? = null
    private var motorDisposable: Disposable? = null
    private var ebmDisposable: Disposable? = null
    private var ebmStatusDisposable: Disposable? = null
    private var diagnosisDisposable: Disposable? = null
    private var diagnosisDeviceTreeDisposable: Disposable? = null
    private var engineMapsDataDisposable: Disposable? = null
    private var engineMapsDataReadOnlyDisposable: Disposable? = null
    private var engineMapsCmdResponseDisposable: Disposable? = null

    // While this job is neither cancelled nor completed, askForEngineMaps starts no new read. An
    // OK to the read command cancels it, which stops the empty-data fallback from being posted.
    var readMapsJob: Job? = null
    // Single timeout for the whole write queue. It is cancelled when the queue drains, when a
    // write fails, or when a new writeEngineMaps call starts.
    var writeMapsJob: Job? = null
    // The head of this list is the value whose acknowledgement is awaited. The coroutine in
    // writeEngineMaps and the command-result handler both change it.
    private val engineMapsValueListToSave = mutableListOf<IEngineMapData>()

    // The guard makes repeated calls harmless. The bus event carries no payload, so the data is
    // read from Ebike at delivery time, and a null batteryData drops the event. The subscribe
    // methods below follow the same pattern.
    fun subscribeToBatteryPrimary() {
        if (battPrimaryDisposable == null || battPrimaryDisposable!!.isDisposed) {
            battPrimaryDisposable =
                    RxBus.listen(BatteryPrimary.Events::class.java)
                            .subscribeOn(Schedulers.io())
                            .filter { it == BatteryPrimary.Events.NEW_VALUES }
                            .subscribe {
                                Ebike.batteryPrimary.batteryData?.let {
                                    updatePrimaryBattery(it)
                                }
                            }
        }
    }

    fun subscribeToBatterySecondary() {
        if (battSecondaryDisposable == null || battSecondaryDisposable!!.isDisposed) {
            battSecondaryDisposable =
                    RxBus.listen(BatterySecondary.Events::class.java)
                            .subscribeOn(Schedulers.io())
                            .filter { it == BatterySecondary.Events.NEW_VALUES }
                            .subscribe {
                                Ebike.batterySecondary.batteryData?.let {
                                    updateSecondaryBattery(it)
                                }
                            }
        }
    }

    fun subscribeToMotor() {
        if (motorDisposable == null || motorDisposable!!.isDisposed) {
            motorDisposable =
                    RxBus.listen(Motor.Events::class.java)
                            .subscribeOn(Schedulers.io())
                            .filter { it == Motor.Events.NEW_VALUES }
                            .subscribe {
                                Ebike.motor.motorData?.let {
                                    updateMotor(it)
                                }
                            }
        }
    }

    // Unlike the other handlers, ebmStatus is passed on without a null check.
    fun subscribeToEbmStatus() {
        if (ebmStatusDisposable == null || ebmStatusDisposable!!.isDisposed) {
            ebmStatusDisposable =
                    RxBus.listen(Ebm.Events::class.java)
                            .subscribeOn(Schedulers.io())
                            .filter { it == Ebm.Events.STATUS_CHANGED }
                            .subscribe { updateEbmStatus(Ebike.ebm.ebmStatus) }
        }
    }

    fun subscribeToEbm() {
        if (ebmDisposable == null || ebmDisposable!!.isDisposed) {
            ebmDisposable =
                    RxBus.listen(Ebm.Events::class.java)
                            .subscribeOn(Schedulers.io())
                            .filter { it == Ebm.Events.NEW_VALUES }
                            .subscribe {
                                Ebike.ebm.ebmData?.let {
                                    updateEbm(it)
                                }
                            }
        }
    }

    // diagnosisData is passed on even when null, because this callback accepts null.
    fun subscribeToDiagnosis() {
        if (diagnosisDisposable == null || diagnosisDisposable!!.isDisposed) {
            diagnosisDisposable =
                    RxBus.listen(Diagnosis.Events::class.java)
                            .subscribeOn(Schedulers.io())
                            .filter { it == Diagnosis.Events.NEW_VALUE }
                            .subscribe {
                                updateDiagnosis(Ebike.diagnosis.diagnosisData)
                            }
        }
    }

    // Listens to the same Diagnosis event stream as subscribeToDiagnosis but keeps only
    // NEW_DEVICE_TREE, passing just the devicesTree part.
    fun subscribeToDiagnosisDeviceTree() {
        if (diagnosisDeviceTreeDisposable == null || diagnosisDeviceTreeDisposable!!.isDisposed) {
            diagnosisDeviceTreeDisposable =
                    RxBus.listen(Diagnosis.Events::class.java)
                            .subscribeOn(Schedulers.io())
                            .filter { it == Diagnosis.Events.NEW_DEVICE_TREE }
                            .subscribe {
                                updateDiagnosisDeviceTree(Ebike.diagnosis.diagnosisData?.devicesTree)
                            }
        }
    }

    fun subscribeToEngineMapsData() {
        if (engineMapsDataDisposable == null || engineMapsDataDisposable!!.isDisposed) {
            engineMapsDataDisposable = RxBus.listen(EngineMapsConf.EventsData::class.java)
                .subscribeOn(Schedulers.io())
                .filter { it == EngineMapsConf.EventsData.UPDATE_DATA }
                .subscribe {
                    Log.i("LOG153", "Notificado de cambios en mm data desde EbikeDataInteractor")
                    updateEngineMapsData(
                        Ebike.engineMapsConf.engineMapConfData)
                }
        }
    }

    // Passes the same engineMapConfData as subscribeToEngineMapsData; the two differ only in the
    // event value they accept.
    fun subscribeToReadOnlyEngineMapsData() {
        if (engineMapsDataReadOnlyDisposable == null || engineMapsDataReadOnlyDisposable!!.isDisposed) {
            engineMapsDataReadOnlyDisposable = RxBus.listen(EngineMapsConf.EventsData::class.java)
                .subscribeOn(Schedulers.io())
                .filter { it == EngineMapsConf.EventsData.UPDATE_DATA_READONLY }
                .subscribe {
                    Log.i("LOG153", "Notificado de cambios en mm data desde EbikeDataInteractor")
                    updateEngineMapsReadOnlyData(
                        Ebike.engineMapsConf.engineMapConfData)
                }
        }
    }

    // Results are not filtered. The when block uses the flags set by the onSending calls to decide
    // which command a result answers. The first true flag wins, and a result matching no flag is
    // ignored.
    fun subscribeToEngineMapsCommandsResult() {
        if (engineMapsCmdResponseDisposable == null || engineMapsCmdResponseDisposable!!.isDisposed) {
            engineMapsCmdResponseDisposable = RxBus.listen(EngineMapsConf.SingleCommandResponse::class.java)
                .subscribeOn(Schedulers.io())
                .subscribe{commandResult ->
                    Log.i("MOTOR_MAPS", "EngineMap cmd result ${commandResult.name}")

                    when {
                        Ebike.engineMapsConf.hasJustSentWriteMapValueTypeCommand() -> {

                            Log.i("MOTOR_MAPS", "hasJustSentWriteMapValueTypeCommand")

                            // The head of the queue is the value whose acknowledgement is awaited,
                            // so it is removed only on CMD_ENGINE_MAP_OK. On any other response
                            // the rest of the queue stays unsent and is cleared on timeout or on
                            // the next writeEngineMaps call.
                            if (commandResult == EngineMapsConf.SingleCommandResponse.CMD_ENGINE_MAP_OK) {
                                // hadPending separates a real queue acknowledgement from an OK
                                // that arrives after the queue was already cleared, for example by
                                // the timeout. In that case nothing is reported and no re-read
                                // starts. With queue [a, b], the first OK removes a and sends b;
                                // the second removes b, finds the queue empty, cancels the
                                // timeout, reports OK and re-reads the maps.
                                val hadPending = engineMapsValueListToSave.isNotEmpty()
                                if (hadPending) {
                                    engineMapsValueListToSave.removeAt(0)
                                }

                                if (engineMapsValueListToSave.isNotEmpty()) {
                                    writeEngineMapX(engineMapsValueListToSave[0])
                                } else if (hadPending) {
                                    writeMapsJob?.cancel()
                                    updateEngineMapsWriteResult(EngineMapsConf.WriteResult.OK)
                                    Log.i("MOTOR_MAPS", "Asking for motor maps after write cmd values ok")
                                    askForEngineMaps()
                                }
                            } else {
                                // The timeout is cancelled so that it cannot report a second ERROR
                                // for the same write.
                                writeMapsJob?.cancel()
                                updateEngineMapsWriteResult(EngineMapsConf.WriteResult.ERROR)
                            }

                        }
                        Ebike.engineMapsConf.hasJustSentWriteMapPointsTypeCommand() -> {

                            Log.i("MOTOR_MAPS", "hasJustSentWriteMapPointsTypeCommand")
                            // Point writes have no queue and no timeout job, so a missing response
                            // reports nothing.
                            if (commandResult == EngineMapsConf.SingleCommandResponse.CMD_ENGINE_MAP_OK) {
                                updateEngineMapsWriteResult(EngineMapsConf.WriteResult.OK)
                                Log.i("MOTOR_MAPS", "Asking for motor maps after write cmd points ok")
                                askForEngineMaps()
                            } else {
                                updateEngineMapsWriteResult(EngineMapsConf.WriteResult.ERROR)
                            }

                        }
                        Ebike.engineMapsConf.hasJustSentReadCommand() -> {
                            Log.i("MOTOR_MAPS", "hasJustSentReadCommand")

                            // A non-OK result leaves the job running, so after its delay it posts
                            // empty data.
                            if (commandResult == EngineMapsConf.SingleCommandResponse.CMD_ENGINE_MAP_OK) {
                                readMapsJob?.cancel()
                            }
                        }
                    }
                }
        }
    }

    /**
     * Method to ask for motor maps data.
     *
     * If motor maps are being consulted this function is ignored.
     *
     * @return true if the request was launched.
     */
    fun askForEngineMaps(): Boolean {
        // Returns false when disconnected, or when an earlier read job is still active and neither
        // cancelled nor completed.
        if (Ebike.connection.isConnected()) {
            readMapsJob?.let {
                if (it.isCancelled || it.isCompleted) {
                    executeReadMotorMaps()
                    return true
                }
            } ?: run {
                executeReadMotorMaps()
                return true
            }
        }
        return false
    }


    private fun executeReadMotorMaps() {
        // Sets the read-pending flag, waits 1000 ms, sends the read command with argument 0, then
        // waits 4000 ms more. If nothing cancels the job by about 5000 ms after launch, both map
        // callbacks receive an empty EngineMapConfData. GlobalScope ties the job to no caller
        // lifecycle.
        readMapsJob = GlobalScope.launch {
            Ebike.engineMapsConf.onSendingReadCommand()
            delay(TIMEOUT_FOR_SENDING_COMMAND_IN_MS)
            Ebike.command().readEngineMaps(0)

            delay(TIMEOUT_FOR_READING_VALUES_IN_MS)
            updateEngineMapsData(
                EngineMapConfData()
            )

            updateEngineMapsReadOnlyData(
                EngineMapConfData()
            )
        }
    }


    fun writeEngineMaps(listToSave: List<IEngineMapData>, coroutineScope: CoroutineScope) {
        // Cancelling first stops the previous timeout from clearing the new queue or reporting a
        // stale ERROR.
        writeMapsJob?.cancel()
        engineMapsValueListToSave.clear()
        engineMapsValueListToSave.addAll(listToSave)

        // The 3000 ms delay starts once and is never restarted, so the whole queue must be
        // acknowledged within 3000 ms. If the result handler does not cancel the job first, the
        // queue is cleared and ERROR is reported. An empty list skips the send and the delay and
        // reports ERROR at once.
        val job = coroutineScope.launch {
            if (engineMapsValueListToSave.isNotEmpty()) {
                writeEngineMapX(engineMapsValueListToSave[0])
                delay(TIMEOUT_FOR_SAVING_VALUES_IN_MS)
            }

            Log.i("LOG776", "[Interact] updateEngineMapsWriteResult from job after delay ")
            engineMapsValueListToSave.clear()
            updateEngineMapsWriteResult(EngineMapsConf.WriteResult.ERROR)

        }
        writeMapsJob = job
    }

    // Setting the points flag first makes the command-result handler treat the next response as a
    // points write.
    fun writeEngineMapPoints(mapData: EngineMapPoints) {
        Ebike.engineMapsConf.onSendingWriteMapPointsTypeCommand()
        Ebike.command().writeEngineMap(mapData)
    }

    // The flag is set before sending so the response is matched to the value-write branch. Both
    // writeEngineMaps and the result handler call this for each queued item.
    fun writeEngineMapX(mapData: IEngineMapData) {
        Ebike.engineMapsConf.onSendingWriteMapValueTypeCommand()
        Ebike.command().writeEngineMap(mapData)
    }

    // Running coroutine jobs and the write queue are left as they are. Because each subscribe
    // method checks isDisposed, calling it again afterwards creates a fresh subscription.
    fun unSubscribeAll() {
        battPrimaryDisposable?.dispose()
        battSecondaryDisposable?.dispose()
        motorDisposable?.dispose()
        ebmDisposable?.dispose()
        ebmStatusDisposable?.dispose()
        diagnosisDisposable?.dispose()
        diagnosisDeviceTreeDisposable?.dispose()
        engineMapsDataDisposable?.dispose()
        engineMapsDataReadOnlyDisposable?.dispose()
        engineMapsCmdResponseDisposable?.dispose()
    }

    companion object {
        /**
         * Time allowed for the whole value-write queue, counted from the first send.
         */
        const val TIMEOUT_FOR_SAVING_VALUES_IN_MS = 3000L
        /**
         * Wait after sending the read command before the empty-data fallback; it is added to the
         * 1000 ms send delay.
         */
        const val TIMEOUT_FOR_READING_VALUES_IN_MS = 4000L
        /**
         * Delay between setting the read flag and sending the read command.
         */
        const val TIMEOUT_FOR_SENDING_COMMAND_IN_MS = 1000L
    }
}
