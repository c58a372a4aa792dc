package com.dalrarel.common.domain.core.extension

/**
 * A lazy value without synchronisation, for values only touched from the main thread.
 */
fun <T> lazyUnsychronized(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
