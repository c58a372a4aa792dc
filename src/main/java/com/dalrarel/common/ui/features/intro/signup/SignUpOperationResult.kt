package com.dalrarel.common.ui.features.intro.signup

/**
 * Outcome of SignUpViewModel's registration.
 */
enum class SignUpOperationResult {
    SAVE_SUCCESS,
    SAVE_ERROR,
    VALIDATION_ERROR
}
