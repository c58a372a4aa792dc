package com.dalrarel.common.ui.core.extension

import android.view.View
import androidx.core.content.ContextCompat
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.ui.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/** The snackbars on screen, so [removeAllSnackBar] can take them away. */
private val shownSnackBars = mutableListOf<Snackbar>()

/**
 * Shows the user-facing message of [ex] (see [mapToMessage]) in an error snackbar. With [showRetry]
 * the snackbar stays until its retry button is pressed, so the user can try the operation again.
 */
fun View.snackError(ex: Exception, showRetry: Boolean = false) {
    showErrorSnackBar(ex.mapToMessage(context), showRetry)
}

/** Shows [message] in an error snackbar. */
fun View.snackError(message: String) {
    showErrorSnackBar(message, false)
}

private fun View.showErrorSnackBar(message: String, showRetry: Boolean) {
    val snackBar = Snackbar.make(
        this,
        message,
        if (showRetry) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG
    )
    snackBar.view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAppError))
    snackBar.setTextColor(ContextCompat.getColor(context, R.color.colorAppBackground))
    if (showRetry) {
        snackBar.setActionTextColor(ContextCompat.getColor(context, R.color.colorAppBackground))
        snackBar.setAction(context.getTranslation(R.id.generic_error_button_retry_text)) { snackBar.dismiss() }
    }
    snackBar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
        override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
            shownSnackBars.remove(transientBottomBar)
        }
    })
    shownSnackBars.add(snackBar)
    snackBar.show()
}

/** Dismisses every snackbar shown in this view's window. */
fun View.removeAllSnackBar() {
    shownSnackBars.filter { it.view.rootView == rootView || it.context == context }
        .forEach {
            shownSnackBars.remove(it)
            it.dismiss()
        }
}
