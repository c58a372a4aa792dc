package com.dalrarel.common.models

/**
 * InProgress carries data, so a value can be shown while loading. Error carries only the
 * Throwable.
 */
sealed class UIResult<out T> {
    data class InProgress<T>(val data: T) : UIResult<T>()
    data class Success<T>(val data: T) : UIResult<T>()
    data class Error(val error: Throwable) : UIResult<Nothing>()
}

/**
 * Runs the action only for the matching state and returns the receiver, so calls can be chained.
 */
inline fun <T> UIResult<T>.onInProgress(action: (T) -> Unit): UIResult<T> {
    if (this is UIResult.InProgress)
        action(this.data)
    return this
}

inline fun <T> UIResult<T>.onSuccess(action: (T) -> Unit): UIResult<T> {
    if (this is UIResult.Success)
        action(this.data)
    return this
}

inline fun <T> UIResult<T>.onError(action: (Throwable) -> Unit): UIResult<T> {
    if (this is UIResult.Error)
        action(this.error)
    return this
}

inline fun <T> UIResult<T>.fold(
    onLoading: (T) -> Unit,
    onSuccess: (T) -> Unit,
    onFailure: (Throwable) -> Unit
) {
    // Exhaustive over the sealed class, so exactly one callback runs.
    when (this) {
        is UIResult.InProgress -> onLoading(data)
        is UIResult.Success -> onSuccess(data)
        is UIResult.Error -> onFailure(error)
    }
}
