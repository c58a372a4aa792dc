package com.dalrarel.common.ui.features.intro.signup

/**
 * Outcome of a sign-in or session operation (SessionViewModel), observed by SignInFragment and
 * LandingFragment.
 */
enum class SignInOperationResultEnum {
    SESSION_CREATED_SUCCESS,
    LEGAL_CONTENT_PENDING_REVIEW,
    SESSION_AVAILABLE,
    SESSION_NOT_AVAILABLE,
    SESSION_REFRESH_SUCCESS,
    SESSION_REFRESH_FAILED,
    BAD_REQUEST,
    INVALID_CREDENTIALS,
    LOGIN_ATTEMPTS_EXCEEDED,
    UNVERIFIED_ACCOUNT,
    RESEND_EMAIL_ACTIVE_SUCCESS,
    RESEND_EMAIL_ACTIVE_FAILED,
    FORBIDDEN_ACCESS,
    ERROR_AT_CREATE_SESSION
}
