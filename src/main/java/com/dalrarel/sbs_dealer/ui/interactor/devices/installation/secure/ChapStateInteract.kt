/*
 * Forwards CHAP updates from the event bus to a callback: while subscribed, each CHAP_UPDATE event
 * passes the current chapData of the installation configuration to onUpdateState.
 */
package com.dalrarel.sbs_dealer.ui.interactor.devices.installation.secure

import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.installation.CHAPData
import com.dalrarel.common.models.objects.ebike.installation.InstallationConfiguration
import com.dalrarel.common.utils.RxBus

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ChapStateInteract(
    val onUpdateState: (chapData: CHAPData) -> Unit
) {

    var disposable: Disposable? = null

    fun subscribe() {
        // Repeated subscribe calls keep a single live listener; after unSubscribe a new one is
        // created.
        if (disposable == null || disposable!!.isDisposed) {
            disposable =
                RxBus.listen(InstallationConfiguration.Events::class.java)
                    .subscribeOn(Schedulers.io())
                    .filter { it == InstallationConfiguration.Events.CHAP_UPDATE }
                    .subscribe {
                        // The data is read from the shared configuration at event time, not taken
                        // from the event.
                        onUpdateState(Ebike.installationConfiguration.chapData)
                    }
        }
    }

    fun unSubscribe() {
        disposable?.dispose()
    }
}
