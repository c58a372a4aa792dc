/*
 * Reports the logger's started flag to the constructor callback each time a STATE_CHANGED event
 * arrives on the bus. The flag is read from Logger.loggerData when the event is handled.
 */
package com.dalrarel.sbs_dealer.ui.interactor.logger

import com.dalrarel.common.utils.RxBus
import com.dalrarel.sbs_dealer.models.logger.Logger

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoggerStateInteract(val onUpdateState: (Boolean) -> Unit) {

    var disposable : Disposable? = null

    fun subscribe() {
        // Only one listener exists at a time, and subscribe after unSubscribe creates a fresh one.
        if (disposable== null || disposable!!.isDisposed) {
            disposable = RxBus.listen(Logger.Events::class.java).subscribeOn(Schedulers.io()).filter {
                it == Logger.Events.STATE_CHANGED
            }.subscribe {
                onUpdateState(Logger.loggerData.isStarted)
            }
        }
    }

    fun unSubscribe() {
        disposable?.dispose()
    }
}
