/*
 * Writes a VIN to the e-bike inside the secure session handled by the base class. The start hook
 * refuses to begin unless the shared installation state reports NOT_INIT, and then it subscribes a
 * listener for VIN updates. The execute hook sends the encoded write command over BLE. The
 * listener turns SUCCESS or FAIL updates into completion of the operation. The finish hook resets
 * the diagnosis device tree, notifies the installation configuration and drops the listener.
 */
package com.dalrarel.sbs_dealer.ui.interactor.devices.installation.vinnumber

import com.dalrarel.common.domain.core.actions.connect.ConnectHelper
import com.dalrarel.common.models.enums.BleDeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.installation.VinNumberData
import com.dalrarel.common.models.objects.ebike.installation.WriteVinNumberStatusEnum
import com.dalrarel.common.protocol.defaultprotocol.command.VinNumberRequestCmd
import com.dalrarel.common.protocol.defaultprotocol.command.WriteDeviceVinNumberCmd
import com.dalrarel.sbs_dealer.ui.interactor.devices.installation.secure.AbstractSecureOperationInteract
import com.dalrarel.sbs_dealer.ui.interactor.devices.installation.secure.StartSecureSessionInteract

/**
 * [AbstractSecureOperationInteract] for write vin number operation.
 */
class WriteVinNumberInteract private constructor(
    startSecureSessionInteract: StartSecureSessionInteract
) : AbstractSecureOperationInteract<WriteVinNumberInteract.Params>(
    startSecureSessionInteract
) {
    private val TAG: String = "INSTALL_CONF"

    /**
     * Lazy, so one listener bound to this instance's callback is created on first use and then
     * shared by the subscribe and unsubscribe calls.
     */
    private val writeVinNumberStateInteract: WriteVinNumberStateInteract by lazy {
        WriteVinNumberStateInteract(::onUpdateVinNumberState)
    }

    override fun onStartSecureOperation() {
        // Any status other than NOT_INIT, such as SUCCESS from a write that has not been reset
        // yet, throws here before a listener is attached.
        if (Ebike.installationConfiguration.vinNumberData.status != WriteVinNumberStatusEnum.NOT_INIT) {
            throw IllegalStateException("A write vin number operation is going on, please wait until this completed")
        }
        writeVinNumberStateInteract.subscribe()
    }

    override suspend fun onExecuteSecureOperation(params: Params) {
        ConnectHelper.sendCommand(BleDeviceTypeEnum.EBIKE, WriteDeviceVinNumberCmd(params.vinNumber).encode())
    }

    override fun onFinishSecureOperation() {
        Ebike.diagnosis.resetDiagnosisDeviceTree()
        Ebike.installationConfiguration.onFinishWriteVinNumber()
        writeVinNumberStateInteract.unSubscribe()
    }

    private fun onUpdateVinNumberState(vinNumberData: VinNumberData) {
        // Statuses other than SUCCESS and FAIL are ignored, so intermediate updates leave the
        // operation open.
        when (vinNumberData.status) {
            WriteVinNumberStatusEnum.SUCCESS -> {
                // A null vinNumberToWrite counts as no match. For example, "BH123" sends the extra
                // request before success completes, and "AB123" does not.
                if (vinNumberData.vinNumberToWrite?.startsWith("BH") == true) {
                    askForPartNumber()
                }
                onCompleteSuccess()
            }
            WriteVinNumberStatusEnum.FAIL -> onCompleteFail()
            else -> {}
        }
    }

    private fun askForPartNumber() {
        // Only sends the request. Any reply is not handled in this class.
        ConnectHelper.sendCommand(BleDeviceTypeEnum.EBIKE, VinNumberRequestCmd().encode())
    }

    /**
     * Params for this operation.
     *
     * @property vinNumber The vin number to write.
     */
    data class Params(val vinNumber: String) : AbstractSecureOperationInteract.ISecureOperationParams

    companion object {
        /**
         * Get a [WriteVinNumberInteract].
         */
        @JvmStatic
        fun getInstance(startSecureSessionInteract: StartSecureSessionInteract) = WriteVinNumberInteract(
            startSecureSessionInteract
        )
    }
}
