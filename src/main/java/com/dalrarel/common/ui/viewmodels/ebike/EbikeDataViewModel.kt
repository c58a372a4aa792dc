/*
 * Bridges an EbikeDataInteractor to LiveData streams for the batteries, motor, EBM, diagnosis and
 * engine maps. The interactor is built with ten update callbacks, and each callback posts into a
 * lazily created MutableLiveData. Creating each MutableLiveData starts the matching interactor
 * subscription, so a stream is subscribed only when its getter or its callback first touches it.
 * Engine-map writes go through a gate that needs assist level 0, and if the bike is stopped the
 * gate first lowers the level and then retries. onCleared drops every subscription.
 */
package com.dalrarel.common.ui.viewmodels.ebike

import android.os.Handler
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.interactor.autoassist.AdjustAssistLevelInteract
import com.dalrarel.common.domain.interactor.ebike.EbikeDataInteractor
import com.dalrarel.common.models.exception.diagnosis.ForbiddenBySecurityException
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.BatteryData
import com.dalrarel.common.models.objects.ebike.DiagnosisData
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.EbmData
import com.dalrarel.common.models.objects.ebike.EbmStatusData
import com.dalrarel.common.models.objects.ebike.EngineMapConfData
import com.dalrarel.common.models.objects.ebike.EngineMapPoints
import com.dalrarel.common.models.objects.ebike.EngineMapsConf.WriteResult
import com.dalrarel.common.models.objects.ebike.IEngineMapData
import com.dalrarel.common.models.objects.ebike.MotorData

@Suppress("MemberVisibilityCanBePrivate")
class EbikeDataViewModel : ViewModel() {

    companion object {
        /**
         * The assist level that writeEngineMapAction needs before running a write, and the level
         * it asks for when the bike is stopped.
         */
        const val MOTOR_MAP_LEVEL_0_VALUE = 0
        /**
         * Compared exactly against motorData.speedKmH, so only a reported speed of exactly 0f
         * counts as stopped.
         */
        const val DEFAULT_NON_SPEED_VALUE = 0f
        /**
         * Milliseconds to wait after a successful assist-level change before checking the write
         * gate again.
         */
        const val DELAY_BETWEEN_OPERATIONS = 1500L
    }

    private val TAG = EbikeDataViewModel::class.java.canonicalName

    /**
     * The ten function references are positional, so their order decides which LiveData each kind
     * of update lands in.
     */
    val interactor = EbikeDataInteractor(
            ::updatePrimaryBattery,
            ::updateSecondaryBattery,
            ::updateMotorData,
            ::updateEbmData,
            ::updateEbmStatusData,
            ::updateDiagnosisData,
            ::updateDiagnosisDeviceTree,
            ::updateEngineMapsData,
            ::updateEngineMapsDataReadOnly,
            ::updateEngineMapsWriteResult)

    /**
     * Lazy, so the subscription starts on first access, from either battPrimaryData or an incoming
     * update, and apply runs the subscribe call once during that creation; the fields below follow
     * the same pattern.
     */
    private val battPrimary by lazy {
        MutableLiveData<BatteryData>().apply {
            interactor.subscribeToBatteryPrimary()
        }
    }

    private val battSecondary by lazy {
        MutableLiveData<BatteryData>().apply {
            interactor.subscribeToBatterySecondary()
        }
    }

    private val motor by lazy {
        MutableLiveData<MotorData>().apply {
            interactor.subscribeToMotor()
        }
    }

    private val ebm by lazy {
        MutableLiveData<EbmData>().apply {
            interactor.subscribeToEbm()
        }
    }

    private val ebmStatus by lazy {
        MutableLiveData<EbmStatusData>().apply {
            interactor.subscribeToEbmStatus()
        }
    }

    private val diagnosis by lazy {
        MutableLiveData<DiagnosisData>().apply {
            interactor.subscribeToDiagnosis()
        }
    }

    private val diagnosisDeviceTree by lazy {
        MutableLiveData<Map<DeviceTypeEnum, Map<String, String>>>().apply {
            interactor.subscribeToDiagnosisDeviceTree()
        }
    }

    private val engineMapsDataMutable by lazy {
        MutableLiveData<EngineMapConfData>().apply {
            interactor.subscribeToEngineMapsData()
        }
    }
    private val engineMapsReadOnlyDataMutable by lazy {
        MutableLiveData<EngineMapConfData>().apply {
            interactor.subscribeToReadOnlyEngineMapsData()
        }
    }

    private val engineMapsWriteResultMutable by lazy {
        MutableLiveData<WriteResult>().apply {
            interactor.subscribeToEngineMapsCommandsResult()
        }
    }

    /**
     * Receives a ForbiddenBySecurityException each time writeEngineMapAction refuses a write.
     */
    val error by lazy { MutableLiveData<Exception>() }

    override fun onCleared() {
        super.onCleared()
        // Ends the subscriptions opened by the lazy fields so that updates stop reaching this
        // ViewModel after it is cleared.
        interactor.unSubscribeAll()
    }

    /**
     * Writes the given engine maps on the Ebike once the assist level allows it.
     */
    fun writeEngineMaps(engineMapsListToSave: List<IEngineMapData>) = writeEngineMapAction(message = "writeEngineMaps") {
        interactor.writeEngineMaps(engineMapsListToSave, viewModelScope)
    }

    /**
     * Same assist-level gate as writeEngineMaps, for a single map.
     */
    fun writeEngineMapX(engineMap: IEngineMapData) = writeEngineMapAction(message = "writeEngineMapX") {
        interactor.writeEngineMapX(engineMap)
    }

    fun writeEngineMapPoints(engineMap: EngineMapPoints) = writeEngineMapAction(message = "writeEngineMapPoints") {
        interactor.writeEngineMapPoints(engineMap)
    }

    /**
     * Runs [func] only when the assist level is 0. If the bike stands still, the assist level is
     * set to 0 first and the action is retried after a delay; otherwise an error is posted.
     */
    private fun writeEngineMapAction(message: String, func: () -> Unit) {
        // Reads the shared Ebike.motor state, not the motor LiveData, and when no motor data
        // exists yet the write is refused in the run branch.
        Ebike.motor.motorData?.let {
            Log.d(TAG, "writeEngineMapAction - assistLevel: ${it.assistLevel} - speedKmH: ${it.speedKmH}")
            // Example: assistLevel 0 runs func at once; assistLevel 2 at 0f asks for level 0 and,
            // on success, calls this method again after 1500 ms with fresh motor data; assistLevel
            // 2 at 5 km/h posts an error. The retry checks again instead of calling func directly,
            // so the write happens only once the reported level is actually 0.
            if (it.assistLevel == MOTOR_MAP_LEVEL_0_VALUE) func()
            else if (it.speedKmH == DEFAULT_NON_SPEED_VALUE) {
                // Change to Map Level 0
                AdjustAssistLevelInteract.getInstance().execute(
                        AdjustAssistLevelInteract.Params(MOTOR_MAP_LEVEL_0_VALUE),
                        onSuccess = {
                            Log.d(TAG, "writeEngineMapAction - $message - Adjust Assist Level onSuccess CALLED")
                            Handler().postDelayed({ writeEngineMapAction(message, func) }, DELAY_BETWEEN_OPERATIONS)
                        },
                        onError = {
                            Log.d(TAG, "writeEngineMapAction - $message - Adjust Assist Level onError CALLED")
                            error.postValue(ForbiddenBySecurityException())

                        }
                )
            } else {
                // A moving bike is refused outright, and no change of assist level is attempted.
                Log.d(TAG, "writeEngineMapAction - $message - ERROR. There is speed")
                error.postValue(ForbiddenBySecurityException())
            }
        } ?: run {
            // No motor data has been received, so there is no way to check the level or the speed.
            error.postValue(ForbiddenBySecurityException())
        }
    }

    /**
     * Passed straight to the interactor, without the assist-level gate.
     */
    fun askForEngineMaps() = interactor.askForEngineMaps()

    /**
     * The callbacks use postValue, which lets them be called off the main thread, and observers
     * see only the last value if several are posted before delivery.
     */
    private fun updatePrimaryBattery(batteryData: BatteryData) {
        battPrimary.postValue(batteryData)
    }

    private fun updateSecondaryBattery(batteryData: BatteryData) {
        battSecondary.postValue(batteryData)
    }

    private fun updateMotorData(motorData: MotorData) {
        motor.postValue(motorData)
    }

    private fun updateEbmData(ebmData: EbmData) {
        ebm.postValue(ebmData)
    }

    private fun updateEbmStatusData(ebmStatusData: EbmStatusData) {
        ebmStatus.postValue(ebmStatusData)
    }

    /**
     * The input is nullable, so observers can receive null even though the LiveData type is
     * non-null.
     */
    private fun updateDiagnosisData(diagnosisData: DiagnosisData?) {
        diagnosis.postValue(diagnosisData)
    }

    /**
     * Keys are device types, and each maps to a string-to-string table passed through unchanged,
     * null included.
     */
    private fun updateDiagnosisDeviceTree(diagnosisDeviceTreeData: Map<DeviceTypeEnum, Map<String, String>>?) {
        diagnosisDeviceTree.postValue(diagnosisDeviceTreeData)
    }

    private fun updateEngineMapsData(engineMapData: EngineMapConfData) {
        engineMapsDataMutable.postValue(engineMapData)
    }

    private fun updateEngineMapsDataReadOnly(engineMapData: EngineMapConfData) {
        engineMapsReadOnlyDataMutable.postValue(engineMapData)
    }

    private fun updateEngineMapsWriteResult(writeResult: WriteResult) {
        // Logs the result name before posting, because the LiveData may drop results that are
        // superseded before delivery.
        Log.i("LOG776", "[ViewModel] notify writeResult: ${writeResult.name} ")
        engineMapsWriteResultMutable.postValue(writeResult)
    }

    /**
     * Read-only views of the mutable fields; the first read of any of them starts that stream's
     * subscription.
     */
    val battPrimaryData: LiveData<BatteryData>
        get() = battPrimary

    val battSecondaryData: LiveData<BatteryData>
        get() = battSecondary

    val motorData: LiveData<MotorData>
        get() = motor

    val ebmData: LiveData<EbmData>
        get() = ebm

    val ebmStatusData: LiveData<EbmStatusData>
        get() = ebmStatus

    val diagnosisData: LiveData<DiagnosisData>
        get() = diagnosis

    val diagnosisDeviceTreeData: LiveData<Map<DeviceTypeEnum, Map<String, String>>>
        get() = diagnosisDeviceTree

    val engineMapsData: LiveData<EngineMapConfData>
        get() = engineMapsDataMutable

    val engineMapsReadOnlyData: LiveData<EngineMapConfData>
        get() = engineMapsReadOnlyDataMutable

    /**
     * Reports the outcome of the engine-map write commands; if results arrive in quick succession,
     * only the last one may be delivered.
     */
    val engineMapsWriteResult: LiveData<WriteResult>
        get() = engineMapsWriteResultMutable
}
