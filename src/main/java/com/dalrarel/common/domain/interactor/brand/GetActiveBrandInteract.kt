/*
 * Fetches the active brand from the injected repository and hands it to a callback instead of
 * returning it.
 */
package com.dalrarel.common.domain.interactor.brand

import com.dalrarel.common.models.brand.Brand
import com.dalrarel.common.persistence.api.brand.IBrandRepo
import kotlin.jvm.JvmStatic

/**
 * GetActiveBrandInteract
 */
class GetActiveBrandInteract private constructor(
    private val brandRepo: IBrandRepo
) {

    /**
     * This must run in a coroutine because the repository call suspends. An exception from that
     * call, or from onSuccess itself, is printed and then passed to onError.
     */
    suspend fun execute(
        onSuccess: (
            Brand
        ) -> Unit,
        onError: (
            Exception
        ) -> Unit
    ) {
        try {
            onSuccess(
                brandRepo
                    .getActiveBrand( )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e)
        }
    }

    companion object {

        @JvmStatic
        fun getInstance(
            brandRepo: IBrandRepo
        ): GetActiveBrandInteract {
            // Each call creates a new instance with no caching.
            return GetActiveBrandInteract(
                brandRepo
            )
        }
    }
}
