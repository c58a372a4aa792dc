package com.dalrarel.common.domain.utils

/**
* Used as a wrapper for data that is exposed via a LiveData that represents an event
*/
data class Event<T>(private val content: T) {
    var hasBeenHandled = false
        private set
    
    /**
     * Only the first call returns the content; every later call returns null.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }
    
    fun peekContent(): T = content
}
