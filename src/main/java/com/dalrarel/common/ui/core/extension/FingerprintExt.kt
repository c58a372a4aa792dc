package com.dalrarel.common.ui.core.extension

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import androidx.fragment.app.Fragment
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.ui.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Asks for the user's fingerprint while a dialog with a cancel button is shown. Exactly one of the
 * callbacks ends it: [onSuccess] for a recognised finger, [onFail] for one that was not, [onCanceled]
 * when the user cancels, [onError] with the sensor's error code and text (7 = too many attempts), and
 * [onNotAvailable] at once when the device has no sensor or no enrolled fingerprint.
 */
fun Fragment.fingerprintValidation(
    activity: Activity,
    onSuccess: () -> Unit,
    onFail: () -> Unit,
    onNotAvailable: () -> Unit = {},
    onCanceled: () -> Unit = {},
    onError: (Int, CharSequence) -> Unit = { _, _ -> },
) {
    if (!activity.isBiometricsAvailable()) {
        onNotAvailable()
        return
    }

    val cancellationSignal = CancellationSignal()
    var finished = false
    var dialog: AlertDialog? = null

    // Runs only the first outcome; the cancel that closes the sensor afterwards reports nothing.
    fun finish(outcome: () -> Unit) {
        if (finished) return
        finished = true
        dialog?.dismiss()
        if (!cancellationSignal.isCanceled) cancellationSignal.cancel()
        outcome()
    }

    dialog = MaterialAlertDialogBuilder(activity)
        .setIcon(R.drawable.ic_landing_fingerprint)
        .setTitle(activity.getTranslation(R.id.profile_textview_biometry_label_text))
        .setCancelable(false)
        .setNegativeButton(android.R.string.cancel) { _, _ -> finish(onCanceled) }
        .show()

    FingerprintManagerCompat.from(activity).authenticate(
        null,
        0,
        cancellationSignal,
        object : FingerprintManagerCompat.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                finish(onSuccess)
            }

            override fun onAuthenticationFailed() {
                finish(onFail)
            }

            override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                finish { onError(errMsgId, errString ?: "") }
            }
        },
        null
    )
}
