/*
 * Connects the dealer UI to object data: it loads an object's detail, syncs a connected object
 * with the server, and publishes its error codes, with results exposed as LiveData. Repositories
 * come from ServiceLocator, and each call passes success and failure callbacks to an interactor's
 * execute. Those callbacks set the detail, sync-state, permission and error LiveData, while
 * loadOperationResult goes through LOADING to SUCCESS_DATA or ERROR. Error-code publishing keeps
 * state across calls so that only changed code sets are sent, and at most once per time slot. The
 * connected-object stream is subscribed while the ViewModel is built and unsubscribed in
 * onCleared.
 */
package com.dalrarel.sbs_dealer.ui.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.interactor.diagnosis.DiagnosisInteract
import com.dalrarel.common.domain.interactor.diagnosis.GetDiagnosisDataInteract
import com.dalrarel.common.domain.interactor.objects.CheckObjectStatusInteract
import com.dalrarel.common.domain.interactor.objects.IUpdateObjectInstanceInteract
import com.dalrarel.common.domain.interactor.objects.ObjectModelInteract
import com.dalrarel.common.domain.interactor.objects.PublishGlobalErrorCodesStatusInteract
import com.dalrarel.common.domain.interactor.objects.SyncObjectConnectedInteract
import com.dalrarel.sbs_dealer.ui.interactor.devices.installation.secure.StartSecureSessionInteract
import com.dalrarel.common.domain.interactor.status.WriteStatusInteract
import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.models.objects.ebike.DiagnosisData
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.EbmStatusData
import com.dalrarel.common.persistence.api.errorcodes.IObjectErrorCodesManagementRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkForbiddenException
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoResultException
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.persistence.api.objects.IObjectsManagementRepo
import com.dalrarel.sbs_dealer.ui.interactor.objects.GetObjectDetailInteract
import com.dalrarel.sbs_dealer.ui.interactor.objects.UpdateObjectInstanceInteract
import kotlinx.coroutines.launch

class ObjectsManagementViewModel : ViewModel() {

    private val TAG = "ObjectsManagementViewModel"

    /**
     * Its callback posts each updated object into _objectConnectedDetail, so updates may come from
     * any thread.
     */
    private val objectConnectedDetailInteract: ObjectModelInteract by lazy {
        ObjectModelInteract(onObjectModelUpdated = this::onObjectConnectedUpdated)
    }

    val loadOperationResult: MutableLiveData<LoadOperationResultEnum> by lazy {
        MutableLiveData<LoadOperationResultEnum>()
    }
    private val _exception: MutableLiveData<Exception> by lazy {
        MutableLiveData<Exception>()
    }
    private val _objectDetail: MutableLiveData<ObjectInstance> by lazy {
        MutableLiveData<ObjectInstance>()
    }
    /**
     * Reading this delegate subscribes the interactor before the LiveData exists. The public
     * objectConnectedDetail initializer reads it, so the subscription starts when the ViewModel is
     * constructed.
     */
    private val _objectConnectedDetail: MutableLiveData<ObjectInstance> by lazy {
        objectConnectedDetailInteract.subscribe()
        MutableLiveData<ObjectInstance>()
    }
    private val _objectError: MutableLiveData<List<ObjectError>> by lazy {
        MutableLiveData<List<ObjectError>>()
    }
    private val _hasPermissionOverObject: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    private val _syncState: MutableLiveData<ObjectSyncState> by lazy {
        MutableLiveData<ObjectSyncState>()
    }


    val syncState: LiveData<ObjectSyncState> = _syncState
    val exception: LiveData<Exception> = _exception
    val objectDetail: LiveData<ObjectInstance> = _objectDetail
    val objectConnectedDetail: LiveData<ObjectInstance> = _objectConnectedDetail
    val objectError: LiveData<List<ObjectError>> = _objectError
    val hasPermissionOverObject: LiveData<Boolean> = _hasPermissionOverObject


    /**
     * Time in milliseconds of the last send attempt. It is set before the request runs, so a
     * failed send still starts the time slot.
     */
    private var lastDateSentErrorCodes: Long? = null
    /**
     * Guard against overlapping publishes. While it is true, new calls return early and their
     * error code is not recorded.
     */
    private var sendingErrorCodes = false
    /**
     * The last code list handed to the server, compared in sorted order so that [5,3] matches
     * [3,5].
     */
    private var lastErrorCodesSent = mutableListOf<Int>()
    /**
     * Codes gathered since the last send, without duplicates. They keep growing while a send is
     * held back by the time slot.
     */
    private var currentErrorCodes = mutableListOf<Int>()

    /**
     * Ends the subscription started by the _objectConnectedDetail delegate so the interactor's
     * callback no longer reaches this ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        objectConnectedDetailInteract.unSubscribe()
    }

    fun getObjectDetail(serial: String) = viewModelScope.launch {
        loadOperationResult.postValue(LoadOperationResultEnum.LOADING)
        GetObjectDetailInteract.getInstance(
            objectManagementRepo = ServiceLocator.get(IObjectsManagementRepo::class.toString()) as IObjectsManagementRepo
        ).execute(
            GetObjectDetailInteract.Params(
                serial = serial
            ), {
                // Set with value, not postValue, so observers see the detail before the posted
                // SUCCESS_DATA arrives.
                _objectDetail.value = it
                loadOperationResult.postValue(LoadOperationResultEnum.SUCCESS_DATA)
            }, {
                _exception.value = it
                loadOperationResult.postValue(LoadOperationResultEnum.ERROR)
            })
    }

    fun syncObject(
        serial: String,
        macAddress: String,
        isActivated: Boolean? = null,
        notifyError: Boolean = true,
        onCompleted: () -> Unit = {}
    ) =
        viewModelScope.launch {
            // Serials that fail the VIN format check skip both the model update and the server
            // sync.
            if (DiagnosisData.isFormatVinValid(serial)) {
                Ebike.objectModel.update(
                    ObjectInstance(
                        serial = serial,
                        macAddress = macAddress
                    )
                )
                syncObjectServer(serial, macAddress, isActivated, notifyError, onCompleted)
            } else {
                // Runs the callback so callers get completion even when no sync happens.
                onCompleted()
            }
        }

    fun publishErrorCodesStatus(serial: String, ebmStatusData: EbmStatusData) =
        viewModelScope.launch {
            // Only the latest code in the status data is considered, and a null one ends the call.
            ebmStatusData.last?.let { error ->
                if (DiagnosisData.isFormatVinValid(serial) && !sendingErrorCodes) {
                    sendingErrorCodes = true

                    val timeMillis = System.currentTimeMillis()

                    if (!currentErrorCodes.contains(error))
                        currentErrorCodes.add(error)

                    // Example: if [4] was sent at t=0 and code 7 arrives at t=5000, current [7]
                    // differs from [4], but 5000 ms is not over the slot, so nothing is sent. If 7
                    // arrives again at t=25000, the gap is over 20000 ms and [7] is sent.
                    if (currentErrorCodes.isNotEmpty() && currentErrorCodes.sorted() != lastErrorCodesSent.sorted()) {
                        if (lastDateSentErrorCodes == null || timeMillis - lastDateSentErrorCodes!! > SEND_ERROR_CODES_TIME_SLOT) {
                            lastDateSentErrorCodes = timeMillis

                            Log.d(TAG, "Sending errors to server: ${currentErrorCodes}")

                            PublishGlobalErrorCodesStatusInteract.getInstance(
                                ServiceLocator.get(IObjectErrorCodesManagementRepo::class.toString()) as IObjectErrorCodesManagementRepo
                            ).execute(
                                PublishGlobalErrorCodesStatusInteract.Params(
                                    serial = serial,
                                    codes = currentErrorCodes
                                ), {
                                    _objectError.value = it
                                    // Both outcomes move the sent list forward and start a fresh
                                    // list, so a failed send is not retried for the same codes.
                                    lastErrorCodesSent = currentErrorCodes
                                    currentErrorCodes = mutableListOf()
                                    sendingErrorCodes = false
                                }, {
                                    lastErrorCodesSent = currentErrorCodes
                                    currentErrorCodes = mutableListOf()
                                    sendingErrorCodes = false
                                })
                        } else {
                            // The guard is released on every path, because otherwise all later
                            // publishes would be ignored.
                            sendingErrorCodes = false
                            Log.d(TAG, "Error codes has changed but time slot has not passed -> Not sent")
                        }
                    } else {
                        sendingErrorCodes = false
                        Log.d(TAG, "Error codes are the same -> Not sent")
                    }
                }
            }
        }

    /**
     * Syncs with the server, with activation true and errors notified, only when the status check
     * reports a newly connected object. Any exception is only logged.
     */
    fun checkStatus(serial: String, macAddress: String) = viewModelScope.launch {
        try {
            val newObjectConnected = CheckObjectStatusInteract.getInstance(
                writeStatusInteract = WriteStatusInteract.getInstance(StartSecureSessionInteract.getInstance())
            ).execute()

            if (newObjectConnected) {
                syncObjectServer(serial, macAddress, true, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("TAG", "** checkStatus ERROR $e **")
        }
    }

    /**
     * Shared by syncObject and checkStatus. It maps the sync result onto the detail, sync-state,
     * permission, exception and load-state LiveData, and calls onCompleted from the third callback
     * passed to execute.
     */
    private suspend fun syncObjectServer(
        serial: String,
        macAddress: String,
        isActivated: Boolean?,
        notifyError: Boolean,
        onCompleted: () -> Unit = {}
    ) {
        loadOperationResult.postValue(LoadOperationResultEnum.LOADING)
        SyncObjectConnectedInteract.getInstance(
            getDiagnosisDataInteract = GetDiagnosisDataInteract.getInstance(DiagnosisInteract.getInstance()),
            updateObjectInstanceInteract = (UpdateObjectInstanceInteract.getInstance(
                ServiceLocator.get(IObjectsManagementRepo::class.toString()) as IObjectsManagementRepo
            ) as IUpdateObjectInstanceInteract)
        ).execute(
            SyncObjectConnectedInteract.Params(
                serial, macAddress, isActivated = isActivated
            ), {
                _objectDetail.value = it
                _hasPermissionOverObject.value = true
                _syncState.value = ObjectSyncState.SyncObjectSuccessState(objectSaved = it)
                loadOperationResult.postValue(LoadOperationResultEnum.SUCCESS_DATA)
            }, {
                _syncState.value = ObjectSyncState.SyncObjectErrorState(ex = it)

                // The failure always shows up in syncState, while the exception LiveData is set
                // only when the caller asks for it.
                if (notifyError)
                    _exception.value = it

                // Permission becomes false only for a RepoErrorException whose cause is
                // NetworkForbiddenException or NetworkNoResultException. Every other failure keeps
                // it true.
                _hasPermissionOverObject.value =
                    (it !is RepoErrorException || (it.cause !is NetworkForbiddenException && it.cause !is NetworkNoResultException))
                loadOperationResult.postValue(LoadOperationResultEnum.ERROR)
            }, {
                onCompleted()
            })
    }

    /**
     * Lets observers tell a completed sync, carrying the saved object, apart from a failed one,
     * carrying its exception.
     */
    sealed class ObjectSyncState {
        data class SyncObjectSuccessState(val objectSaved: ObjectInstance): ObjectSyncState()
        data class SyncObjectErrorState(val ex: Exception): ObjectSyncState()
    }

    private fun onObjectConnectedUpdated(objectConnected: ObjectInstance) {
        _objectConnectedDetail.postValue(objectConnected)
    }

    companion object {
        /**
         * Minimum gap in milliseconds between two error-code sends, compared against
         * System.currentTimeMillis differences.
         */
        private const val SEND_ERROR_CODES_TIME_SLOT = 20000
    }
}
