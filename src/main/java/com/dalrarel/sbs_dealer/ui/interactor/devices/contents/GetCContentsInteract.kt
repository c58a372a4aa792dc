/*
 * Fetches content items from the repository and reports them through callbacks rather than a
 * return value. Any thrown Exception is printed and then passed to onError.
 */
package com.dalrarel.sbs_dealer.ui.interactor.devices.contents

import com.dalrarel.common.models.contents.CContent
import com.dalrarel.common.persistence.api.contents.ICContentsRepo

class GetCContentsInteract private constructor(private val ccontentsRepo: ICContentsRepo) {
    companion object {
        @JvmStatic
        fun getInstance(ccontentsRepo: ICContentsRepo): GetCContentsInteract = GetCContentsInteract(ccontentsRepo)
    }

    /**
     * A null objectModelId, the default, is passed to getContents unchanged.
     */
    data class Params(val objectModelId: Int? = null)

    suspend fun execute(params: GetCContentsInteract.Params, onSuccess: (List<CContent>) -> Unit, onError: (Exception) -> Unit) {
        try {
            val contents = ccontentsRepo.getContents(params.objectModelId)
            onSuccess(contents)
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e)
        }
    }
}
