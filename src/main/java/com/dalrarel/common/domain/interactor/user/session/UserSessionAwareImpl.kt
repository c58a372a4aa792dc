/*
 * Keeps the session token and language in a process-wide singleton. Setters and removers change
 * each value, and removeSessionData clears both.
 */
package com.dalrarel.common.domain.interactor.user.session

import com.dalrarel.common.models.user.IUserSessionAware

object UserSessionAwareImpl : IUserSessionAware {

    private var sessionToken: String? = null
    private var sessionLanguage: String? = null

    fun setSessionLanguage(language: String) {
        this.sessionLanguage = language
    }

    fun setSessionToken(token: String) {
        this.sessionToken = token
    }

    fun removeSessionToken() {
        this.sessionToken = null
    }

    fun removeSessionLanguage() {
        this.sessionLanguage = null
    }

    fun removeSessionData() {
        removeSessionToken()
        removeSessionLanguage()
    }

    /**
     * Until setSessionLanguage runs, or after it is cleared, this returns the caller's default.
     */
    override fun getSessionLanguage(defaultLanguage: String) = sessionLanguage ?: defaultLanguage

    override fun getSessionToken() = sessionToken

}
