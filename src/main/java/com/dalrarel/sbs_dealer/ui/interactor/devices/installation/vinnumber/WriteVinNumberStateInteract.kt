/*
 * Turns bus events into a callback. It listens for InstallationConfiguration events on the io
 * scheduler, keeps only VIN_NUMBER_UPDATE, and passes the current shared VIN data to the callback.
 */
package com.dalrarel.sbs_dealer.ui.interactor.devices.installation.vinnumber

import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.installation.InstallationConfiguration
import com.dalrarel.common.models.objects.ebike.installation.VinNumberData
import com.dalrarel.common.utils.RxBus

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WriteVinNumberStateInteract(
    val onUpdateState: (state: VinNumberData) -> Unit,
) {
    var disposable: Disposable? = null

    fun subscribe() {
        // A new subscription is made only when none is live, so repeated calls do not stack
        // listeners. After unSubscribe, the disposed check allows a fresh subscription.
        if (disposable == null || disposable?.isDisposed == true) {
            disposable = RxBus.listen(InstallationConfiguration.Events::class.java)
                .subscribeOn(Schedulers.io())
                .filter {
                    it == InstallationConfiguration.Events.VIN_NUMBER_UPDATE
                }.subscribe {
                    // Reads the shared state when the event arrives, because the event carries no
                    // data.
                    onUpdateState(Ebike.installationConfiguration.vinNumberData)
                }
        }
    }

    fun unSubscribe() {
        disposable?.dispose()
    }
}
