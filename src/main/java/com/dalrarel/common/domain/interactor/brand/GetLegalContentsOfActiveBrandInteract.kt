/*
 * Fetches the legal contents of the active brand from the injected repository and passes the list
 * to a callback instead of returning it.
 */
package com.dalrarel.common.domain.interactor.brand

import com.dalrarel.common.models.LegalContent
import com.dalrarel.common.persistence.api.brand.IBrandRepo
import kotlin.jvm.JvmStatic

/**
 * GetLegalContentsOfActiveBrandInteract
 */
class GetLegalContentsOfActiveBrandInteract private constructor(
    private val brandRepo: IBrandRepo
) {

    /**
     * This must run in a coroutine because the repository call suspends. An exception thrown by
     * that call, or by onSuccess, is printed and then handed to onError.
     */
    suspend fun execute(
        onSuccess: (
            List<LegalContent>
        ) -> Unit,
        onError: (
            Exception
        ) -> Unit
    ) {
        try {
            onSuccess(
                brandRepo
                    .getLegalContentsOfActiveBrand( )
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
        ): GetLegalContentsOfActiveBrandInteract {
            // Each call creates a new instance; nothing is shared between callers.
            return GetLegalContentsOfActiveBrandInteract(
                brandRepo
            )
        }
    }
}
