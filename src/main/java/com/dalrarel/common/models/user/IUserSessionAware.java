package com.dalrarel.common.models.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Gives the network layer what it needs of the current session. Declared in Java so Kotlin code
 * reads the token both as getSessionToken() and as the property sessionToken.
 */
public interface IUserSessionAware {

    /**
     * @return the language of the session, or defaultLanguage when there is none.
     */
    @NonNull
    String getSessionLanguage(@NonNull String defaultLanguage);

    /**
     * @return the token of the session, null when no session is open.
     */
    @Nullable
    String getSessionToken();
}
