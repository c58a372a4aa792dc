package com.dalrarel.common.ui.features.settings.security.changeemail

/**
 * Outcome of ChangeEmailViewModel's request.
 */
enum class ChangeEmailOperationResultEnum {
    SUCCESS,
    BAD_REQUEST,
    ERROR
}
