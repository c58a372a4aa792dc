/*
 * Listens on RxBus for InstallationConfiguration CODING_UPDATE events. For each one, it passes the
 * current shared Ebike coding data to the callback, so the state is read at event time rather than
 * carried by the event.
 */
package com.dalrarel.sbs_dealer.ui.interactor.devices.installation.coding

import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.installation.CodingData
import com.dalrarel.common.models.objects.ebike.installation.InstallationConfiguration
import com.dalrarel.common.utils.RxBus

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WriteCodingStateInteract(val onUpdateState: (CodingData) -> Unit) {

    var disposable: Disposable? = null

    fun subscribe() {
        // A call while a live subscription exists does nothing, so repeated calls don't register
        // duplicate listeners. After dispose, a fresh subscription is created.
        if (disposable == null || disposable!!.isDisposed) {
            disposable = RxBus.listen(InstallationConfiguration.Events::class.java)
                    .subscribeOn(Schedulers.io())
                    .filter { it == InstallationConfiguration.Events.CODING_UPDATE }
                    .subscribe { this.onUpdateState(Ebike.installationConfiguration.codingData) }
        }

    }

    fun unSubscribe() {
        disposable?.dispose()
    }
}
