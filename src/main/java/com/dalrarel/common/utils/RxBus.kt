package com.dalrarel.common.utils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * RxBus.kt
 *
 * Bus that is used to send messages over all app, uses RXJava
 */
object RxBus {
    /**
     * A PublishSubject replays nothing, so listeners only receive events published after they
     * subscribe.
     */
    private val publisher = PublishSubject.create<Any>()

    fun publish(event: Any) {
        publisher.onNext(event)
    }

    // Listen should return an Observable and not the publisher
    // Using ofType we filter only events that match that class type
    fun <T> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)
}
