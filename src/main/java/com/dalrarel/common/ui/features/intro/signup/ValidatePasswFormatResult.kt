/*
 * Says whether a password passed the format check and, if not, why.
 */
package com.dalrarel.common.ui.features.intro.signup

data class ValidatePasswFormatResult(
        var success: Boolean,
        var msgError: String?
)
