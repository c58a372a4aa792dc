package com.dalrarel.common.ui.features.settings.security.changepassword

/**
 * Outcome of ChangePasswordViewModel's request.
 */
enum class ChangePasswordOperationResultEnum {
    SUCCESS,
    BAD_REQUEST,
    ERROR
}
