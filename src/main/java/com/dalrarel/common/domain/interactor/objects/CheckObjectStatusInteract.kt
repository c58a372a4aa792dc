/*
 * Decides whether the shared Ebike state should trigger writing the activated status, and
 * delegates that write to WriteStatusInteract. It checks the current status first and the live
 * connection second. A callback form wraps the suspending check, and instances come only from
 * getInstance.
 */
package com.dalrarel.common.domain.interactor.objects

import com.dalrarel.common.domain.interactor.status.WriteStatusInteract
import com.dalrarel.common.models.objects.ConnectableObject
import com.dalrarel.common.models.objects.ObjectInstanceStatusEnum.*
import com.dalrarel.common.models.objects.ebike.Ebike

class CheckObjectStatusInteract private constructor(
    private val writeStatusInteract: WriteStatusInteract
) {

    data class Params(
        val connectableObject: ConnectableObject
    )

    suspend fun execute(): Boolean {
        /**
         * With no loaded model there is nothing to check, so the result is false and the
         * connection is never queried.
         */
        val status = Ebike.objectModel.model?.status ?: return false

        return when(status) {
            FACTORY -> {
                // A connected object still in factory state gets activated
                if(Ebike.connection.isConnected()) {
                    // The result is whatever the write interactor returns for the ACTIVATED
                    // request; an exception from it propagates to the caller.
                    writeStatusInteract.execute(
                        WriteStatusInteract.Params(WriteStatusInteract.Params.StatusEnum.ACTIVATED)
                    )
                } else false
            }
            ALERT -> false
            SOLD,
            TRANSIT -> false
        }
    }

    suspend fun execute(
        onSuccess: (success: Boolean) -> Unit,
        onError: (error: Exception) -> Unit
    ) {
        val success = try {
            execute()
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning here stops onSuccess from running after a failed check; exceptions thrown
            // by onError itself are not caught.
            return onError(e)
        }
        try {
            // A failure inside onSuccess is also reported through onError, so onError can run
            // after onSuccess has started.
            onSuccess(success)
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(
            writeStatusInteract: WriteStatusInteract
        ) : CheckObjectStatusInteract {
            return CheckObjectStatusInteract(
                writeStatusInteract
            )
        }
    }

}
