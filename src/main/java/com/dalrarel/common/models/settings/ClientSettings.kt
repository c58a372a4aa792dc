package com.dalrarel.common.models.settings

import android.content.Context

/**
 * What the http client is built from: the context, the User-Agent it sends, the app's alias and
 * version, and the folder for its cache. Each environment has its own subclass.
 */
abstract class ClientSettings(
    val context: Context,
    val userAgent: String,
    val appAlias: String,
    val appVersionName: String,
    val cacheDir: String
)
