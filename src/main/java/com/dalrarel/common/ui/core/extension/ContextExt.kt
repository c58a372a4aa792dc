/*
 * Context helpers that find the hosting AppCompatActivity, check biometric support through
 * whichever platform API fits the SDK level, read the system language tag, convert between px, dp
 * and sp, and resolve theme-dependent values. None of them keep state.
 */
package com.dalrarel.common.ui.core.extension

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.hardware.biometrics.BiometricManager
import android.os.Build
import android.util.TypedValue

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.ConfigurationCompat

import com.dalrarel.common.domain.core.extension.alphaColor
import com.dalrarel.common.ui.R

/**
 * Walks the ContextWrapper chain through baseContext, so a ContextThemeWrapper around an activity
 * still yields that activity. A chain that ends in a non-wrapper context returns null.
 */
fun Context.findAppCompatActivity(): AppCompatActivity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

fun Context.isBiometricHardwareDetected(): Boolean =
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        FingerprintManagerCompat.from(this).isHardwareDetected
    } else {
        // Any result other than the two hardware errors counts as detected, including
        // BIOMETRIC_ERROR_NONE_ENROLLED. A missing service gives null, which maps to false.
        when (getSystemService(BiometricManager::class.java)?.canAuthenticate()) {
            null,
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE,
            -> false
            else -> true
        }
    }

fun Context.hasEnrolledFingerprints(): Boolean =
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        FingerprintManagerCompat.from(this).hasEnrolledFingerprints()
    } else {
        getSystemService(BiometricManager::class.java)?.let {
            // Every result except BIOMETRIC_ERROR_NONE_ENROLLED yields true. A missing service
            // makes the let null, and the == true check turns that into false.
            it.canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
        } == true
    }

fun Context.isBiometricsAvailable(): Boolean =
    isBiometricHardwareDetected() && hasEnrolledFingerprints()

fun Context.getMobileLanguage(): String {
    val systemLocale =
        ConfigurationCompat.getLocales(Resources.getSystem().configuration)
    return if (!systemLocale.isEmpty) systemLocale.get(0).toLanguageTag().replace("-", "_") else
        "en_US"
}

fun Context.px2dp(pxValue: Float): Int {
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pxValue, resources.displayMetrics)
    val scale = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to nearest: 100px at density 2.75 gives 36.36 + 0.5,
    // truncated to 36.
    return (pxValue / scale + 0.5f).toInt()
}

fun Context.dp2px(dipValue: Float): Int {
    val scale = resources.displayMetrics.density
    return (dipValue * scale + 0.5f).toInt()
}

fun Context.px2sp(pxValue: Float): Int {
    // scaledDensity includes the user's font scale, unlike the density used by the dp conversions.
    val scale = resources.displayMetrics.scaledDensity
    return (pxValue / scale + 0.5f).toInt()
}

fun Context.sp2px(spValue: Float): Int {
    val fontScale = resources.displayMetrics.scaledDensity
    return (spValue * fontScale + 0.5f).toInt()
}

fun Context.isNightMode(): Boolean =
    !resources.getBoolean(R.bool.isLightMode)

@ColorInt
fun Context.getDisabledColor(@ColorRes idColorRes: Int): Int {
    val disabledAlpha = TypedValue().apply {
        // Resolves the dimen as a TypedValue with references followed, and its float becomes the
        // alpha applied to the colour.
        resources.getValue(R.dimen.material_emphasis_disabled, this, true)
    }

    return ContextCompat.getColor(this, idColorRes).alphaColor(
        disabledAlpha.float,
    )
}
