package com.dalrarel.common.models.user

/**
 * Published on RxBus when the backend rejects the session token.
 */
enum class UserSessionEvents {
    SESSION_EXPIRED
}
