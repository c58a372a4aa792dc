package com.dalrarel.common.utils

import java.util.concurrent.ConcurrentHashMap

/**
 * ServiceLocator.kt
 *
 * Holds the app's shared instances (repositories, interactors, the application itself) under a
 * String key. The key is the `toString()` of the interface's KClass, e.g.
 * `IUserRepo::class.toString()`, so a lookup must build its key the same way from the same
 * interface it was added under.
 */
object ServiceLocator {

    private val instances = ConcurrentHashMap<String, Any>()

    /**
     * Adding again under a key replaces the earlier instance.
     */
    fun add(key: String, instance: Any) {
        instances[key] = instance
    }

    /**
     * Returns the instance added under key, as the type the caller expects.
     *
     * @throws IllegalStateException when nothing was added under key.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String): T =
        (instances[key] ?: throw IllegalStateException("Nothing added to ServiceLocator under $key")) as T

    /** The same as get(T::class.toString()), for callers that name only the type. */
    inline fun <reified T : Any> get(): T = get(T::class.toString())
}
