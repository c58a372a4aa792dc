package com.dalrarel.common.domain.utils

import androidx.lifecycle.Observer

/**
 * A simple Observer implementation to help reading [Event] 's
 *
 * @param onEventUnhandledContent A lambda function that will be called
 * when the [Event.getContentIfNotHandled] is not null
 */
class EventObserver<T>(
    private val onEventUnhandledContent: (T) -> Unit
) : Observer<Event<out T>> {
    override fun onChanged(event: Event<out T>?) {
        // A null event, an already handled event, or null content all skip the callback.
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
