/*
 * Listens on RxBus for session-expired events, subscribing on the io scheduler and calling
 * onSessionExpired on the Android main thread.
 */
package com.dalrarel.common.domain.interactor.user.session

import com.dalrarel.common.models.user.UserSessionEvents
import com.dalrarel.common.utils.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SessionExpiredInteract (val onSessionExpired: () -> Unit){

    var disposable: Disposable? = null

    fun subscribe() {
        // A new subscription is made only when none exists or the last one was disposed, so
        // repeated calls never stack listeners.
        if(disposable == null || disposable?.isDisposed != false) {
            disposable = RxBus.listen(UserSessionEvents.SESSION_EXPIRED.javaClass).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
                    run {
                        onSessionExpired.invoke()
                    }
                }
        }
    }

    fun unsubscribe() {
        // The reference is kept after disposal, and subscribe's isDisposed check then lets it
        // subscribe again.
        disposable?.dispose()
    }
}
