/*
 * Builds and shows Material alert dialogs for the app's common prompts, loaders and an HTML
 * viewer. Most helpers call show() and return the AlertDialog, so the caller owns it and can
 * dismiss it later. Many variants are non-cancelable and also consume the Back key, so the user
 * must pick a button. Message text has each literal backslash-n pair turned into a real line
 * break. The location, Bluetooth and permission prompts load their text with getTranslation and
 * launch system screens from their button handlers.
 */
package com.dalrarel.common.ui.core.dialog

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.ui.R

/** Helper to show any type of alert dialog. */
object Dialogs {

  /**
   * Builds the dialog inside runOnUiThread, so callers on other threads can use it; this means the
   * dialog is not returned.
   */
  fun showDialogLocationGPSNotEnabled(activity: Activity) {
    activity.runOnUiThread {
      showDialogButtonPositive(
        activity,
        message = getTranslation(activity, R.id.alert_gps_enable_message),
        positiveText = getTranslation(activity, R.id.alert_gps_enable_dialog_accept_text),
      ) {
        // Only opens the system location settings screen; nothing here checks whether the user
        // turned location on.
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
      }
    }
  }

  fun showDialogBluetoothAdapterNotEnabled(activity: Activity) {
    activity.runOnUiThread {
      showDialogButtonPositive(
        activity,
        message = getTranslation(activity, R.id.alert_ble_enable_dialog_message),
        positiveText = getTranslation(activity, R.id.alert_ble_enable_dialog_accept_text),
      ) {
        // Started with startActivity rather than for a result, so the user's choice is not
        // reported back here.
        activity.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
      }
    }
  }

  fun showDialogAfterPermissionFineLocationDenied(
    activity: Activity,
    onClose: () -> Unit = {},
  ): AlertDialog {
    // The dialog cannot be cancelled, so onClose runs only when the negative button is tapped.
    return showDialogTwoOptions(
      context = activity,
      message = getTranslation(activity, R.id.alert_gps_denied_message),
      positiveText = getTranslation(activity, R.id.alert_gps_denied_dialog_settings_text),
      negativeText = getTranslation(activity, R.id.alert_gps_denied_dialog_close_text),
      onPositive = {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        activity.startActivity(intent)
      },
      onNegative = { onClose() },
    )
  }

  /**
   * Uses the default cancelable dialog, so Back or an outside tap closes it; for example "a\\nb"
   * is shown as "a" and "b" on two lines.
   */
  fun showDialogNoButtons(context: Context, message: String): AlertDialog = MaterialAlertDialogBuilder(context)
    .setMessage(message.replace("\\n", "\n"))
    .show()


  fun showDialogButtonPositive(
    context: Context,
    title: String = "",
    message: String,
    positiveText: String,
    onPositive: () -> Unit = {},
  ): AlertDialog {
    // The key listener returns true for Back, so the event is consumed and only the positive
    // button can close the dialog.
    val builder = MaterialAlertDialogBuilder(context)
      .setMessage(message.replace("\\n", "\n"))
      .setCancelable(false)
      .setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
      .setPositiveButton(positiveText) { dialog, _ ->
        dialog.dismiss()
        // The dialog is dismissed before onPositive runs.
        onPositive()
      }
    // The empty default means no title is set at all.
    if (title.isNotEmpty()) {
      builder.setTitle(title)
    }
    return builder.show()
  }

  fun showDialogTwoOptions(
    context: Context,
    title: String? = null,
    message: String,
    positiveText: String,
    negativeText: String,
    onPositive: () -> Unit = {},
    onNegative: () -> Unit = {},
  ): AlertDialog {
    val builder = MaterialAlertDialogBuilder(context)
    // A null title is skipped, but an empty string here still sets an empty title, unlike
    // showDialogButtonPositive.
    title?.let { builder.setTitle(it) }
    builder.setMessage(message.replace("\\n", "\n"))
    builder.setPositiveButton(positiveText) { dialog, _ ->
      dialog.dismiss()
      onPositive()
    }
    builder.setNegativeButton(negativeText) { dialog, _ ->
      dialog.dismiss()
      onNegative()
    }
    builder.setCancelable(false)
    builder.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    return builder.show()
  }

  /**
   * All three buttons dismiss the dialog before calling their callback, and Back is consumed.
   */
  fun showDialogThreeOptions(
    context: Context,
    message: String,
    positiveText: String,
    neutralText: String,
    negativeText: String,
    onPositive: () -> Unit = {},
    onNeutral: () -> Unit = {},
    onNegative: () -> Unit = {},
  ): AlertDialog = MaterialAlertDialogBuilder(context)
    .setMessage(message.replace("\\n", "\n"))
    .setPositiveButton(positiveText) { dialog, _ ->
      dialog.dismiss()
      onPositive()
    }
    .setNeutralButton(neutralText) { dialog, _ ->
      dialog.dismiss()
      onNeutral()
    }
    .setNegativeButton(negativeText) { dialog, _ ->
      dialog.dismiss()
      onNegative()
    }
    .setCancelable(false)
    .setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    .show()

  /**
   * The item callback receives the zero-based index into items. The negative button only
   * dismisses, so cancelling is not reported to the caller.
   */
  fun showDialogWithItems(
    context: Context,
    items: Array<String>,
    negativeText: String,
    onOptionSelected: (Int) -> Unit = {},
  ): AlertDialog = MaterialAlertDialogBuilder(context)
    .setItems(items) { _, position -> onOptionSelected(position) }
    .setNegativeButton(negativeText) { dialog, _ -> dialog.dismiss() }
    .setCancelable(false)
    .setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    .show()

  /**
   * Non-cancelable and has no buttons, so the caller must dismiss it. The message is set as is,
   * without the line-break replacement.
   */
  fun showDialogNoButtonsProgress(activity: Activity, message: String): AlertDialog {
    val builder: AlertDialog.Builder = MaterialAlertDialogBuilder(activity)
    val view: View =
      activity.layoutInflater.inflate(R.layout.dialog_progress_custom_layout, null)
    val textView: TextView = view.findViewById(R.id.tvProgressText)
    textView.text = message
    builder.setView(view)
    builder.setCancelable(false)
    return builder.show()
  }

  /**
   * With showProgress false the dialog is transparent and empty, yet it still blocks input until
   * it is dismissed.
   */
  fun showDialogLoading(
    context: Context,
    showProgress: Boolean = true,
  ): AlertDialog {
    val builder = MaterialAlertDialogBuilder(context).apply {
      // Transparent background so only the loading layout is visible.
      setBackground(ColorDrawable(Color.TRANSPARENT))
      if (showProgress) {
        setView(R.layout.dialog_loading_layout)
      }
    }
    return builder.setCancelable(false).show()
  }

  fun showDialogCheckingGpsQa(
    context: Context,
    message: String,
    positiveText: String,
    onPositive: () -> Unit = {},
  ): AlertDialog {
    // Behaves like showDialogButtonPositive with no title.
    return MaterialAlertDialogBuilder(context)
      .setMessage(message.replace("\\n", "\n"))
      .setCancelable(false)
      .setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
      .setPositiveButton(positiveText) { dialog, _ ->
        dialog.dismiss()
        onPositive()
      }
      .show()
  }

  fun showWebViewDialog(activity: Activity, context: Context, message: String): AlertDialog {
    val webView = WebView(context)
    // The message is rendered as page content; the null MIME type and encoding leave the defaults
    // to WebView.
    webView.loadData(message, null, null)
    webView.webViewClient = object : WebViewClient() {
      // Links load in this same WebView, so navigation stays inside the dialog.
      override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        view?.loadUrl(url ?: "")
        return false
      }
    }

    webView.settings.javaScriptEnabled = true
    webView.settings.setSupportZoom(true)
    webView.settings.builtInZoomControls = true
    // Starts the page at 140 percent scale, and the user can zoom further.
    webView.setInitialScale(140)

    // The close label is translated through the activity, while the dialog itself is built from
    // context.
    val builder = MaterialAlertDialogBuilder(context)
      .setView(webView)
      .setNegativeButton(getTranslation(activity, R.id.generic_error_button_close_title)) { d, _ ->
        d.dismiss()
      }
    return builder.show()
  }
}
