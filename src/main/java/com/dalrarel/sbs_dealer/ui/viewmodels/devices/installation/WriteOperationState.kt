package com.dalrarel.sbs_dealer.ui.viewmodels.devices.installation

/**
 * Outcome of a write to the bike (coding, VIN): done, refused by the bike, or failed with an error.
 */
sealed class WriteOperationState {
    object OnSuccess : WriteOperationState()
    object OnFailed : WriteOperationState()
    data class OnErrorOccurred(val ex: Exception) : WriteOperationState()
}
