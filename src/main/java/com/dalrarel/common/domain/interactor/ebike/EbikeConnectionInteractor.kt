package com.dalrarel.common.domain.interactor.ebike

import com.dalrarel.common.models.objects.ConnectionData
import com.dalrarel.common.utils.RxBus

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Hands every update of the Ebike connection (the ConnectionData that Ebike.connection publishes on
 * the RxBus) to onUpdate.
 */
class EbikeConnectionInteractor(
    val onUpdate: (connectionData: ConnectionData) -> Unit
) {
    var disposable: Disposable? = null

    fun subscribeToEbikeConnectionIfNotYet() {
        // Repeated calls never add a second listener; after unSubscribe it subscribes again.
        if (disposable?.isDisposed != false)
            disposable = RxBus.listen(ConnectionData::class.java)
                .subscribeOn(Schedulers.io())
                .subscribe { onUpdate(it) }
    }

    fun unSubscribe() {
        disposable?.dispose()
    }
}
