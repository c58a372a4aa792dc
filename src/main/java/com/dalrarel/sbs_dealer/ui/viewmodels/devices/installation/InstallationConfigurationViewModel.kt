/*
 * Gates e-bike configuration reads and writes behind a motor safety check, then runs the matching
 * interactors and publishes their outcome through LiveData. Gated requests first read
 * Ebike.motor.motorData: when the protocol is not EBM and assist is engaged, the bike must stand
 * still, assist is dropped to level 0, and the real action runs 1500 ms later on a Handler.
 * Refusals go to error, configuration loads to loadOperationResult and
 * installedConfigurationState, and every write path reports into the one shared
 * writeOperationState. writeVinNumber and the map overload of writeCoding skip the gate entirely.
 */
package com.dalrarel.sbs_dealer.ui.viewmodels.devices.installation

import android.os.Handler
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.interactor.autoassist.AdjustAssistLevelInteract
import com.dalrarel.common.domain.interactor.diagnosis.DiagnosisInteract
import com.dalrarel.common.domain.interactor.diagnosis.GetDiagnosisDataInteract
import com.dalrarel.common.domain.interactor.status.WriteStatusInteract
import com.dalrarel.common.models.exception.diagnosis.ForbiddenBySecurityException
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.ProtocolVersions
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.persistence.api.objects.IObjectsManagementRepo
import com.dalrarel.sbs_dealer.ui.interactor.devices.installation.coding.WriteCodingInteract
import com.dalrarel.sbs_dealer.ui.interactor.devices.installation.coding.WriteMultipleCodingInteract
import com.dalrarel.sbs_dealer.ui.interactor.devices.installation.detail.GetInstallationConfigurationDetailInteract
import com.dalrarel.sbs_dealer.ui.interactor.devices.installation.secure.StartSecureSessionInteract
import com.dalrarel.sbs_dealer.ui.interactor.devices.installation.vinnumber.WriteVinNumberInteract
import com.dalrarel.sbs_dealer.ui.interactor.objects.GetObjectDetailInteract
import kotlinx.coroutines.launch

class InstallationConfigurationViewModel : ViewModel() {

    /**
     * Log tag shared by every gate and callback message below.
     */
    private val TAG = InstallationConfigurationViewModel::class.java.canonicalName

    /**
     * Moves to LOADING and then to SUCCESS_DATA or ERROR, only for the configuration detail load;
     * postValue lets interactor callbacks update it from any thread.
     */
    private val _loadOperationResult by lazy { MutableLiveData<LoadOperationResultEnum>() }
    val loadOperationResult
        get() = _loadOperationResult

    /**
     * Carries either OnLoadSuccess with the installed device list or OnErrorOccurred with the load
     * exception.
     */
    private val _installedConfigurationState by lazy { MutableLiveData<InstallationConfigurationDetailState>() }
    val installedConfigurationState: LiveData<InstallationConfigurationDetailState>
        get() = _installedConfigurationState

    /**
     * Every write path posts here, so an observer sees the latest outcome without knowing which
     * write produced it: OnSuccess or OnFailed for a boolean result, OnErrorOccurred for a thrown
     * exception.
     */
    private val _writeOperationState by lazy { MutableLiveData<WriteOperationState>() }
    /**
     * Receives ForbiddenBySecurityException whenever a gate refuses: no motor data, a non-zero
     * speed, or a failed assist-level change.
     */
    val error by lazy { MutableLiveData<Exception>() }
    val writeOperationState: LiveData<WriteOperationState>
        get() = _writeOperationState

    /**
     * Gated entry point for loading the installed configuration of the bike identified by
     * vinNumber.
     */
    fun getInstallationConfigurationDetail(vinNumber: String) = viewModelScope.launch {
        // With no motor data the request is refused through the trailing elvis branch.
        Ebike.motor.motorData?.let { motorData ->
            Log.d(
                TAG,
                "getInstallationConfigurationDetail - assistLevel: ${motorData.assistLevel} - speedKmH: ${motorData.speedKmH}"
            )
            // A null diagnosisData also counts as not EBM. Example: protocol EBM with assist 3
            // goes straight to the load; non-EBM with assist 0 also goes straight; non-EBM with
            // assist 3 needs the stop-and-lower path below.
            if (Ebike.diagnosis.diagnosisData?.protocol != ProtocolVersions.EBM.value &&
                motorData.assistLevel != 0
            ) {
                // Exact float comparison, so a reading of 0.1 km/h is already refused.
                if (motorData.speedKmH == 0.0f) {
                    // Level 0 switches assist off before the diagnostic traffic starts.
                    AdjustAssistLevelInteract.getInstance().execute(AdjustAssistLevelInteract.Params(0),
                        onSuccess = {
                            Log.d(
                                TAG,
                                "getInstallationConfigurationDetail - Adjust Assist Level onSuccess CALLED"
                            )
                            Handler().postDelayed({
                                // Runs after a fixed 1500 ms pause outside any coroutine; the
                                // action launches its own coroutine in viewModelScope.
                                getInstallationConfigurationDetailAction(
                                    vinNumber
                                )
                            }, 1500)
                        },
                        onError = {
                            Log.d(
                                TAG,
                                "getInstallationConfigurationDetail - Adjust Assist Level onError CALLED"
                            )
                            error.postValue(ForbiddenBySecurityException())
                        })
                } else {
                    // Assist is engaged and the bike is moving, so nothing is sent to the devices.
                    Log.d(TAG, "getInstallationConfigurationDetail - ERROR. There is speed")
                    error.postValue(ForbiddenBySecurityException())
                }
            } else {
                // Either EBM protocol or assist already 0, so no adjustment or delay is needed.
                getInstallationConfigurationDetailAction(vinNumber)
            }
        } ?: error.postValue(ForbiddenBySecurityException())
    }

    /**
     * Posts LOADING first so observers show progress before the interactor answers.
     */
    private fun getInstallationConfigurationDetailAction(vinNumber: String) =
        viewModelScope.launch {
            _loadOperationResult.postValue(LoadOperationResultEnum.LOADING)
            // The repository is fetched from ServiceLocator by the interface's KClass string; the
            // cast throws if that entry is missing or of another type.
            GetInstallationConfigurationDetailInteract.getInstance(
                GetObjectDetailInteract.getInstance(
                    ServiceLocator.get(IObjectsManagementRepo::class.toString()) as IObjectsManagementRepo
                ),
                GetDiagnosisDataInteract.getInstance(DiagnosisInteract.getInstance()),
            ).execute(
                GetInstallationConfigurationDetailInteract.Params(vinNumber = vinNumber),
                onSuccess = { installedDeviceList ->
                    _installedConfigurationState.postValue(
                        InstallationConfigurationDetailState.OnLoadSuccess(
                            installedDeviceList
                        )
                    )
                    _loadOperationResult.postValue(LoadOperationResultEnum.SUCCESS_DATA)
                },
                onError = { ex ->
                    _installedConfigurationState.postValue(
                        InstallationConfigurationDetailState.OnErrorOccurred(
                            ex
                        )
                    )
                    _loadOperationResult.postValue(LoadOperationResultEnum.ERROR)
                }
            )
        }

    /**
     * Any exception is caught here, so a failed status write never stops the coding write that
     * follows.
     */
    private suspend fun changeStatusToActivate() = try {
        // Uses the suspend form of execute, so the status write finishes before the caller goes on
        // to the coding write.
        WriteStatusInteract.getInstance(StartSecureSessionInteract.getInstance())
            .execute(WriteStatusInteract.Params(status = WriteStatusInteract.Params.StatusEnum.ACTIVATED))
    } catch (ex: Exception) {
    }

    /**
     * Gated entry point that writes every device coding in the map and then the VIN.
     */
    fun applyDevicesConfig(
        vinNumberToWrite: String,
        devicesCodingMap: Map<DeviceTypeEnum, String>
    ) =
        viewModelScope.launch {
            // Same gate as the configuration load: missing motor data posts
            // ForbiddenBySecurityException.
            Ebike.motor.motorData?.let { motorData ->
                Log.d(
                    TAG,
                    "applyDevicesConfig - assistLevel: ${motorData.assistLevel} - speedKmH: ${motorData.speedKmH}"
                )
                // Non-EBM protocol with assist engaged requires a standstill and an assist drop
                // first.
                if (Ebike.diagnosis.diagnosisData?.protocol != ProtocolVersions.EBM.value &&
                    motorData.assistLevel != 0
                ) {
                    // Any non-zero speed refuses the whole write.
                    if (motorData.speedKmH == 0.0f) {
                        AdjustAssistLevelInteract.getInstance().execute(
                            AdjustAssistLevelInteract.Params(0),
                            onSuccess = {
                                Log.d(
                                    TAG,
                                    "applyDevicesConfig - Adjust Assist Level onSuccess CALLED"
                                )
                                Handler().postDelayed({
                                    // The delayed action receives the same VIN and map captured by
                                    // this call.
                                    applyDevicesConfigAction(
                                        vinNumberToWrite,
                                        devicesCodingMap
                                    )
                                }, 1500)
                            },
                            onError = {
                                Log.d(TAG, "applyDevicesConfig - Adjust Assist Level onError CALLED")
                                error.postValue(ForbiddenBySecurityException())
                            })
                    } else {
                        // Refused because the bike is moving; no status, coding or VIN is written.
                        Log.d(TAG, "applyDevicesConfig - ERROR. There is speed")
                        error.postValue(ForbiddenBySecurityException())
                    }
                } else {
                    // No assist change needed, so the writes start immediately.
                    applyDevicesConfigAction(vinNumberToWrite, devicesCodingMap)
                }
            } ?: error.postValue(ForbiddenBySecurityException())
        }

    /**
     * Runs strictly in order: status ACTIVATED, then all codings, then the VIN only if the codings
     * succeeded. Example: codings false gives OnFailed and leaves the VIN unwritten; codings true
     * and VIN false gives OnFailed; codings true and VIN true gives OnSuccess.
     */
    private fun applyDevicesConfigAction(
        vinNumberToWrite: String,
        devicesCodingMap: Map<DeviceTypeEnum, String>
    ) =
        viewModelScope.launch {
            // Exceptions from the coding or VIN writes end up in OnErrorOccurred; status-write
            // exceptions never reach here because changeStatusToActivate swallows them.
            try {
                // Set SBS status to activated before writing
                changeStatusToActivate()

                // write All devices configuration
                WriteMultipleCodingInteract.getInstance(
                    WriteCodingInteract.getInstance(StartSecureSessionInteract.getInstance())
                ).execute(WriteMultipleCodingInteract.Params(devicesCodingMap))
                    .let { result ->
                        if (result) {
                            // write vin number

                            WriteVinNumberInteract.getInstance(StartSecureSessionInteract.getInstance())
                                .execute(
                                    WriteVinNumberInteract.Params(vinNumber = vinNumberToWrite)
                                ).also {
                                    // After a successful coding write, the VIN result alone
                                    // decides the final state.
                                    _writeOperationState.postValue(
                                        if (it) {
                                            WriteOperationState.OnSuccess
                                        } else {
                                            WriteOperationState.OnFailed
                                        }
                                    )
                                }
                        } else {
                            // A failed coding write skips the VIN write entirely.
                            _writeOperationState.postValue(WriteOperationState.OnFailed)
                        }
                    }

            } catch (ex: Exception) {
                // One exception stops the rest of the sequence, so a coding exception also means
                // no VIN write.
                _writeOperationState.postValue(WriteOperationState.OnErrorOccurred(ex))
            }
        }

    /**
     * Ungated: writes the VIN directly, with no motor check, assist change or status activation,
     * reporting through callbacks.
     */
    fun writeVinNumber(vinNumberToWrite: String) = viewModelScope.launch {
        WriteVinNumberInteract.getInstance(StartSecureSessionInteract.getInstance()).execute(
            WriteVinNumberInteract.Params(vinNumber = vinNumberToWrite),
            onSuccess = { result ->
                _writeOperationState.postValue(
                    if (result) {
                        WriteOperationState.OnSuccess
                    } else {
                        WriteOperationState.OnFailed
                    }
                )
            },
            onError = { ex ->
                _writeOperationState.postValue(WriteOperationState.OnErrorOccurred(ex))
            }
        )
    }

    /**
     * Gated entry point for one device's coding.
     */
    fun writeCoding(deviceTypeEnum: DeviceTypeEnum, codingToWrite: String) = viewModelScope.launch {
        // Refused when no motor data is available.
        Ebike.motor.motorData?.let { motorData ->
            Log.d(
                TAG,
                "writeCoding - assistLevel: ${motorData.assistLevel} - speedKmH: ${motorData.speedKmH}"
            )
            // Same EBM and assist condition as the other gated paths.
            if (Ebike.diagnosis.diagnosisData?.protocol != ProtocolVersions.EBM.value &&
                motorData.assistLevel != 0
            ) {
                // Standstill is required before assist is lowered.
                if (motorData.speedKmH == 0.0f) {
                    AdjustAssistLevelInteract.getInstance().execute(AdjustAssistLevelInteract.Params(0),
                        onSuccess = {
                            Log.d(TAG, "writeCoding - Adjust Assist Level onSuccess CALLED")
                            Handler().postDelayed(
                                {
                                    // Delayed so the coding write starts 1500 ms after assist
                                    // reaches level 0.
                                    writeCodingAction(
                                        deviceTypeEnum,
                                        codingToWrite
                                    )
                                },
                                1500
                            )
                        },
                        onError = {
                            Log.d(TAG, "writeCoding - Adjust Assist Level onError CALLED")
                            error.postValue(ForbiddenBySecurityException())
                        })
                } else {
                    // Moving bike, so the coding is not written.
                    Log.d(TAG, "writeCoding - ERROR. There is speed")
                    error.postValue(ForbiddenBySecurityException())
                }
            } else {
                // No adjustment needed, so the coding write starts at once.
                writeCodingAction(deviceTypeEnum, codingToWrite)
            }
        } ?: error.postValue(ForbiddenBySecurityException())
    }

    /**
     * Writes one coding through a secure-session interactor; a false result maps to OnFailed, a
     * thrown error to OnErrorOccurred.
     */
    private fun writeCodingAction(deviceTypeEnum: DeviceTypeEnum, codingToWrite: String) =
        viewModelScope.launch {
            // The callback form of execute is used here, unlike the suspend form in
            // applyDevicesConfigAction.
            WriteCodingInteract.getInstance(StartSecureSessionInteract.getInstance()).execute(
                WriteCodingInteract.Params(
                    device = deviceTypeEnum,
                    coding = codingToWrite
                ),
                onSuccess = { result ->
                    _writeOperationState.postValue(
                        if (result) {
                            WriteOperationState.OnSuccess
                        } else {
                            WriteOperationState.OnFailed
                        }
                    )
                },
                onError = { ex ->
                    _writeOperationState.postValue(WriteOperationState.OnErrorOccurred(ex))
                }
            )
        }

    /**
     * Ungated overload: writes all codings in the map with no motor check, no status activation
     * and no VIN write, unlike applyDevicesConfig.
     */
    fun writeCoding(
        devicesCodingMap: Map<DeviceTypeEnum, String>
    ) =
        viewModelScope.launch {
            // The batch interactor wraps the single-coding interactor, and its boolean result maps
            // to OnSuccess or OnFailed as in the single-device path.
            WriteMultipleCodingInteract.getInstance(
                WriteCodingInteract.getInstance(StartSecureSessionInteract.getInstance())
            ).execute(
                WriteMultipleCodingInteract.Params(devicesCodingMap),
                onSuccess = { result ->
                    _writeOperationState.postValue(
                        if (result) {
                            WriteOperationState.OnSuccess
                        } else {
                            WriteOperationState.OnFailed
                        }
                    )
                },
                onError = { ex ->
                    _writeOperationState.postValue(WriteOperationState.OnErrorOccurred(ex))
                }
            )
        }
}
