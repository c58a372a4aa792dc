/*
 * Forwards object-model updates from RxBus to a callback. subscribe listens for
 * ConnectableObjectModel.Events, keeps only OBJECT_MODEL_UPDATED, and on the main thread passes
 * the current Ebike model to onObjectModelUpdated. unSubscribe disposes the stream, and subscribe
 * can then start a new one.
 */
package com.dalrarel.common.domain.interactor.objects

import com.dalrarel.common.models.objects.ConnectableObjectModel
import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.utils.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ObjectModelInteract(
    val onObjectModelUpdated: (ObjectInstance) -> Unit
) {

    var disposable: Disposable? = null

    fun subscribe() {
        // Repeated subscribe calls do not add listeners, and a disposed subscription gets
        // replaced.
        if (disposable == null || disposable!!.isDisposed ) {
            disposable = RxBus.listen(ConnectableObjectModel.Events::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { eventObj ->
                    eventObj == ConnectableObjectModel.Events.OBJECT_MODEL_UPDATED
                }
                .subscribe {
                    Ebike.objectModel.model?.let { onObjectModelUpdated(it) }
                }
        }
    }

    fun unSubscribe() {
        disposable?.dispose()
    }

}
