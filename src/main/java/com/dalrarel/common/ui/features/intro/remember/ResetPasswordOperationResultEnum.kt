package com.dalrarel.common.ui.features.intro.remember

/**
 * Outcome of RememberPasswordViewModel's reset request.
 */
enum class ResetPasswordOperationResultEnum {
    SUCCESS,
    BAD_REQUEST,
    ERROR
}
