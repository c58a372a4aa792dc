package com.dalrarel.common.domain.interactor.autoassist

import com.dalrarel.common.domain.core.extension.command
import com.dalrarel.common.models.objects.ebike.Ebike
import kotlin.jvm.JvmStatic

/**
 * AdjustAssistLevelInteract
 */
class AdjustAssistLevelInteract private constructor() {

    fun execute(
        params: Params,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        try {
            params.assistLevel.let {
                // The bike takes a relative step: the one from the level the motor reports to the level asked for.
                Ebike.command().sendAssistLevelRelative(it - (Ebike.motor.motorData?.assistLevel ?: 0))
            }
            // This sits inside the try, so an exception thrown by onSuccess also ends in onError.
            onSuccess()
        } catch (e: Exception) {
            onError()
        }
    }

    companion object {

        @JvmStatic
        fun getInstance(): AdjustAssistLevelInteract {
            return AdjustAssistLevelInteract()
        }
    }

    /**
     * Params
     */
    data class Params(
        val assistLevel: Int
    )
}
