/*
 * Holds either Success data or a Failure throwable; each peek helper returns null for the other
 * case.
 */
package com.dalrarel.common.models

sealed class Result<out T> {
    data class Success<T>(val data: T) : Result<T>()
    data class Failure<T>(val throwable: Throwable) : Result<T>()

    val isFailure get() = this is Failure
    val isSuccess get() = this is Success

    fun peekSuccessOrNull() = (this as? Success)?.data
    fun peekFailureOrNull() = (this as? Failure)?.throwable
}
