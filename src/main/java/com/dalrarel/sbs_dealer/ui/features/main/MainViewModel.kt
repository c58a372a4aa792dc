/*
 * Asks the shared protocol interactor for the bike's BLE protocol version and exposes the outcome
 * to the screen as LiveData. On success the version is marked as read and posted. A timeout falls
 * back to the EBM version, while any other error marks the version invalid and disconnects the
 * ebike; both error cases then post the error.
 */
package com.dalrarel.sbs_dealer.ui.features.main

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.core.actions.connect.ConnectHelper
import com.dalrarel.common.domain.core.extension.setReadBleProtocolVersion
import com.dalrarel.common.domain.interactor.protocol.GetProtocolInteract
import com.dalrarel.common.models.UIResult
import com.dalrarel.common.models.enums.BleDeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.ProtocolVersions
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {
    private var _protocolVersion = MutableLiveData<UIResult<String>>()
    val protocolVersion: LiveData<UIResult<String>> = _protocolVersion

    /**
     * The returned Job lets a caller cancel or join the request, and viewModelScope cancels it
     * when this ViewModel is cleared.
     */
    fun getProtocolVersion(): Job =
        viewModelScope.launch {
            Log.d("VMM :: ${javaClass.simpleName} => ","MainViewModel getProtocolVersion()")
            GetProtocolInteract.getInstance().execute(
                onSuccess = { protocolVersion ->
                    Ebike.setReadBleProtocolVersion()
                    Log.d("VMM :: ${javaClass.simpleName} => ","PROTOCOL VERSION onSuccess : $protocolVersion")
                    _protocolVersion.postValue(UIResult.Success(protocolVersion))
                },
                onError = { error ->
                    if(error is TimeoutException) {
                        // No answer in time: fall back to the EBM protocol
                        Ebike.diagnosis.notifyProtocolVersion(ProtocolVersions.EBM.value)
                        // The version still counts as read after a timeout, so later steps run
                        // with the EBM fallback.
                        Ebike.setReadBleProtocolVersion()
                    } else {
                        Ebike.diagnosis.notifyProtocolVersionInvalid()
                        // An invalid version ends the ebike connection before the error reaches
                        // observers.
                        ConnectHelper.disconnect(BleDeviceTypeEnum.EBIKE)
                    }
                    _protocolVersion.postValue(UIResult.Error(error))
                }
            )
        }
}
