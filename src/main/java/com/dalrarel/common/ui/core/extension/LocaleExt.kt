/*
 * Reads the first locale from the system configuration, not the app's, and falls back to en-US
 * when that list is empty.
 */
package com.dalrarel.common.ui.core.extension

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import java.util.Locale

fun Locale.getMobileLocale(): Locale {
    val locales: LocaleListCompat = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
    return if (!locales.isEmpty()) locales.get(0) else Locale("en", "US")
}
