/*
 * Models UI state as in progress, success or error, each optionally carrying data; fromResult
 * converts a Result, and the inline extensions run a callback only for the matching state.
 */
package com.dalrarel.common.models

sealed class UIResult<out T> {
    data class InProgress<T>(val data: T? = null) : UIResult<T>()
    data class Success<T>(val data: T? = null) : UIResult<T>()
    data class Error<T>(val error: Throwable? = null, val data: T? = null) : UIResult<T>()

    val isInProgress get() = this is InProgress
    val isSuccess get() = this is Success
    val isError get() = this is Error

    /**
     * Reads data from whichever state holds it, so an Error can still expose earlier data.
     */
    @Deprecated(message = "Start to use new extensions")
    val storedData: T?
        get() = when (this) {
            is InProgress -> this.data
            is Success -> this.data
            is Error -> this.data
        }
    
    val throwableOrNull: Throwable?
        get() = (this as? Error)?.error
    
    companion object {
        /**
         * Success with null data stays Success; InProgress is never produced here.
         */
        fun <T> fromResult(result: Result<T>): UIResult<T> = if (result.isSuccess){
            UIResult.Success(data = result.peekSuccessOrNull())
        } else UIResult.Error(error = result.peekFailureOrNull())
    }
}

/**
 * Returns this unchanged so helpers chain, e.g. onSuccess{}.onError{}, firing only the matching
 * one.
 */
inline fun <T> UIResult<T>.onInProgress(action: (T?) -> Unit): UIResult<T> {
    if (this is UIResult.InProgress)
        action(this.data)
    return this
}

inline fun <T> UIResult<T>.onSuccess(action: (T?) -> Unit): UIResult<T> {
    if (this is UIResult.Success)
        action(this.data)
    return this
}

inline fun <T> UIResult<T>.onError(action: (Throwable?) -> Unit): UIResult<T> {
    if (this is UIResult.Error)
        action(this.error)
    return this
}

/**
 * Unlike the on-helpers, returns nothing and always calls exactly one callback.
 */
inline fun <T> UIResult<T>.fold(
    onLoading: (T?) -> Unit,
    onSuccess: (T?) -> Unit,
    onFailure: (Throwable?) -> Unit
) {
    when (this) {
        is UIResult.InProgress -> onLoading(data)
        is UIResult.Success -> onSuccess(data)
        is UIResult.Error -> onFailure(error)
    }
}
