/*
 * Holds the email and both password entries from the sign-up form.
 */
package com.dalrarel.common.ui.features.intro.signup

data class SignUpRequestData(
        val email: String,
        val password: String,
        val repeatPassword: String
)
