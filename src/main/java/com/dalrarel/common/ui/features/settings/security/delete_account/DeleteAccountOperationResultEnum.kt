package com.dalrarel.common.ui.features.settings.security.delete_account

/**
 * Outcome of DeleteAccountViewModel's request.
 */
enum class DeleteAccountOperationResultEnum {
    SUCCESS,
    ERROR
}
