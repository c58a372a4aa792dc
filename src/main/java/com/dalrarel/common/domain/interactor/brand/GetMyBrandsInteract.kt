/*
 * Fetches the user's brands from the injected repository and passes the list to a callback instead
 * of returning it.
 */
package com.dalrarel.common.domain.interactor.brand

import com.dalrarel.common.models.brand.Brand
import com.dalrarel.common.persistence.api.brand.IBrandRepo
import kotlin.jvm.JvmStatic

/**
 * GetMyBrandsInteract
 */
class GetMyBrandsInteract private constructor(
    private val brandRepo: IBrandRepo
) {

    /**
     * This must run in a coroutine because the repository call suspends. An exception from that
     * call, or from onSuccess, is printed and then passed to onError.
     */
    suspend fun execute(
        onSuccess: (
            List<Brand>
        ) -> Unit,
        onError: (
            Exception
        ) -> Unit
    ) {
        try {
            onSuccess(
                brandRepo
                    .getMyBrands( )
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
        ): GetMyBrandsInteract {
            // Each call creates a new instance, with no caching.
            return GetMyBrandsInteract(
                brandRepo
            )
        }
    }
}
