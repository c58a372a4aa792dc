package com.dalrarel.common.models.settings

import android.content.Context

/**
 * Client settings of the debug environment.
 */
class DefaultClientSettings(
    context: Context,
    userAgent: String,
    appAlias: String,
    appVersionName: String,
    cacheDir: String
) : ClientSettings(context, userAgent, appAlias, appVersionName, cacheDir)
