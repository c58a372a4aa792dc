package com.dalrarel.common.ui.features.splash

/**
 * Outcome of the session checks SplashScreenViewModel runs at start.
 */
enum class SessionOperationResult {
    SESSION_FOUND,
    SESSION_NOT_FOUND,
    SESSION_REFRESH_SUCCESS,
    SESSION_REFRESH_FAILED,
    LEGAL_CONTENT_PENDING_REVIEW,
    LANGUAGE_STRINGS_SYNC_COMPLETED
}
