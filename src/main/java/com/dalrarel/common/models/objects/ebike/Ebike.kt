package com.dalrarel.common.models.objects.ebike

import com.dalrarel.common.models.objects.ConnectableObject
import com.dalrarel.common.models.objects.ConnectableObjectModel
import com.dalrarel.common.models.objects.ebike.installation.InstallationConfiguration

/**
 * The connected e-bike: its connection and everything the app reads from it. The BLE callbacks and
 * the protocol parsers update these holders, which publish their events on RxBus.
 */
object Ebike : ConnectableObject() {

    val diagnosis = Diagnosis()
    val motor = Motor()
    val batteryPrimary = BatteryPrimary()
    val batterySecondary = BatterySecondary()
    val ebm = Ebm()
    val engineMapsConf = EngineMapsConf()
    val installationConfiguration = InstallationConfiguration()
    val objectModel = ConnectableObjectModel()

    /**
     * The data read from the bike that is gone is cleared before DISCONNECTED is published, so
     * listeners never see it with the next bike. The diagnosis stays: the screens clear it when
     * they see DISCONNECTED.
     */
    override fun disconnectFrom(isSuccess: Boolean, deviceName: String, macAddress: String) {
        motor.reset()
        batteryPrimary.reset()
        batterySecondary.reset()
        ebm.reset()
        engineMapsConf.reset()
        installationConfiguration.reset()
        objectModel.reset()
        super.disconnectFrom(isSuccess, deviceName, macAddress)
    }
}
