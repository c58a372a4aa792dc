/*
 * Forwards each newly recorded log file to the constructor callback. A bus listener keeps only
 * Logger NEW_RECORDED_FILE events and reads the file path from Logger.loggerData when each event
 * is handled.
 */
package com.dalrarel.sbs_dealer.ui.interactor.logger

import com.dalrarel.common.utils.RxBus
import com.dalrarel.sbs_dealer.models.logger.Logger

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoggerRecordedFileInteract(val onNewRecordedFile: (String) -> Unit) {

    var disposable : Disposable? = null;

    fun subscribe() {
        // Only one listener exists at a time, and subscribe after unSubscribe creates a fresh one.
        if (disposable == null || disposable!!.isDisposed) {
            disposable = RxBus.listen(Logger.Events::class.java).subscribeOn(Schedulers.io()).filter {
                it == Logger.Events.NEW_RECORDED_FILE
            }.subscribe {
                // A null path skips the callback.
                val newRecordedFile = Logger.loggerData.recordedFile
                newRecordedFile?.let {
                    onNewRecordedFile(newRecordedFile)
                }
            }
        }
    }

    fun unSubscribe() {
        disposable?.dispose()
    }

}
