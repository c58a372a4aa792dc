/*
 * Writes a coding string to an e-bike device by implementing the start, execute and finish hooks
 * of AbstractSecureOperationInteract. Start refuses to run unless the shared coding status is
 * NOT_INIT, then subscribes to coding updates. Execute sends an encoded WriteCodingCmd over BLE.
 * Finish resets the diagnosis tree, finalizes the write coding state and unsubscribes. Completion
 * comes later, asynchronously, when an update reports SUCCESS or FAIL.
 */
package com.dalrarel.sbs_dealer.ui.interactor.devices.installation.coding

import android.util.Log

import com.dalrarel.common.domain.core.actions.connect.ConnectHelper
import com.dalrarel.common.models.enums.BleDeviceTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.installation.CodingData
import com.dalrarel.common.models.objects.ebike.installation.WriteCodingStatusEnum
import com.dalrarel.common.protocol.defaultprotocol.command.WriteCodingCmd
import com.dalrarel.sbs_dealer.ui.interactor.devices.installation.secure.AbstractSecureOperationInteract
import com.dalrarel.sbs_dealer.ui.interactor.devices.installation.secure.StartSecureSessionInteract

class WriteCodingInteract private constructor(startSecureSessionInteract: StartSecureSessionInteract) : AbstractSecureOperationInteract<WriteCodingInteract.Params>(startSecureSessionInteract) {

    private val TAG = "INSTALL_CONF"


    /**
     * Lazy, so one listener is built per instance on first use. That listener calls back into
     * onUpdateCodingState.
     */
    private val writeCodingStateInteract by lazy { WriteCodingStateInteract(this::onUpdateCodingState) }

    override fun onStartSecureOperation() {
        Log.d(TAG, "onStartSecureOperation CALLED")
        // Only NOT_INIT counts as idle. Any other status, including SUCCESS or FAIL, makes start
        // throw before anything is subscribed.
        if (Ebike.installationConfiguration.codingData.status != WriteCodingStatusEnum.NOT_INIT) {
            throw IllegalStateException("A write coding operation is going on, please wait until this completed")
        }

        // Subscribing in the start hook makes the listener active before the execute hook sends
        // the command, as long as the hooks run in that order.
        writeCodingStateInteract.subscribe()
    }

    override suspend fun onExecuteSecureOperation(params: WriteCodingInteract.Params) {
        Log.d(TAG, "onExecuteSecureOperation CALLED")
        // The command carries the coding string and the target device. Its outcome is not awaited
        // here; it arrives later through onUpdateCodingState.
        ConnectHelper.sendCommand(BleDeviceTypeEnum.EBIKE, WriteCodingCmd(params.coding, params.device).encode())
    }

    override fun onFinishSecureOperation() {
        Log.d(TAG, "onFinishSecureOperation CALLED")
        Ebike.diagnosis.resetDiagnosisDeviceTree()
        Ebike.installationConfiguration.onFinishWriteCoding()
        writeCodingStateInteract.unSubscribe()
    }


    data class Params(val device: DeviceTypeEnum, val coding: String) : AbstractSecureOperationInteract.ISecureOperationParams

    internal fun onUpdateCodingState(codingData: CodingData) {
        Log.d(TAG, "onUpdateCodingState CALLED ${codingData.status.name}")
        // Intermediate statuses are ignored. Only SUCCESS and FAIL end the operation, through the
        // base class completion methods.
        when (codingData.status) {
            WriteCodingStatusEnum.SUCCESS -> onCompleteSuccess()
            WriteCodingStatusEnum.FAIL -> onCompleteFail()
            else -> {}
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(startSecureSessionInteract: StartSecureSessionInteract): WriteCodingInteract =
                WriteCodingInteract(startSecureSessionInteract)
    }

}
