package com.dalrarel.common.models.app

import android.content.Context
import com.dalrarel.common.models.settings.ApiSettings

/**
 * Applications implementing this interface hold reference to the most important objects,
 * like package name, language and api settings.
 */
interface IApplicationAware {

    /**
     * Context of the application or something that can provide one.
     */
    val appContext: Context

    /**
     * Alias for the current configuration.
     */
    val appAlias: String

    /**
     * Application id. ie: com.example.app
     */
    val applicationId: String

    /**
     * Version code.
     */
    val versionCode: String

    /**
     * Version name
     */
    val appVersionName: String

    /**
     * Default app language
     */
    val defaultLanguage: String

    /**
     * High level application name.
     */
    val appName: String

    /**
     * Id used for app push notifications.
     */
    val appPushId: String

    /**
     * User app language category.
     */
    val appLanguageCategory: String

    /**
     * Base url of web assets
     */
    val webViewAssetsBaseUrl: String

    /**
     * The api settings object
     */
    val apiSettings: ApiSettings

    /**
     * Enables the Stetho debugger for QA.
     */
    fun enableStethoForQA()

    /**
     * Generic method to get key from meta manifest; defaultValue when the key is absent.
     */
    fun <T> getMetaDataByKey(key: String, defaultValue: T): T

    /**
     * Device manufacturer
     */
    val deviceManufacturer: String

    /**
     * Device model
     */
    val deviceModel: String

    /**
     * Device carrier name
     */
    val deviceCarrierName: String

    /**
     * The unique identifier for the device
     */
    val deviceUuid: String

    /**
     * Device platform
     */
    val platformName: String

    /**
     * Whether night mode is enabled
     */
    val isNightMode: Boolean
}
