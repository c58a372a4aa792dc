package com.dalrarel.common.domain.core.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * LiveData observer is detached as soon as it is notified
 */
fun <T> LiveData<T>.observeOnce(observer: Observer<T>) {
    // observeForever keeps this observer registered until a non-null value arrives.
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            // Null values are ignored and keep the observer attached, so only the first non-null
            // value is delivered.
            value?.let {
                observer.onChanged(it)
                removeObserver(this)
            }
        }
    })
}

/**
 * LiveData observer is detached as soon as it is notified
 */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(value: T) {
            value?.let {
                observer.onChanged(it)
                // Detaching from inside onChanged stops further deliveries even while the owner
                // stays active.
                removeObserver(this)
            }
        }
    })
}
