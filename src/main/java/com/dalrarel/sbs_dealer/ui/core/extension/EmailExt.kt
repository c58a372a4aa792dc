/*
 * Opens the user's choice of mail app with a subject, a body, one recipient and any readable
 * attachment files, which are shared through the app's FileProvider. sendReportEmail builds a
 * translated body with device model, brand, product and SDK level plus the log file's name. It
 * then hands that file to sendEmail as the only attachment.
 */
package com.dalrarel.sbs_dealer.ui.core.extension

import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.sbs_dealer.R
import java.io.File

/**
 * Send an Email
 */
fun AppCompatActivity.sendEmail(subject: String, content: String, email: String, fileAttachments: List<String> = emptyList())
{
    val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
    intent.type = "text/html"
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra(Intent.EXTRA_TEXT, content)
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))

    // Paths that do not exist, cannot be read or point to directories are dropped without notice.
    // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the provider's
    // configured roots.
    val uris = fileAttachments.map {  File(it) }
        .filter { it.exists() && it.canRead() && !it.isDirectory }
        .map { FileProvider.getUriForFile(this.baseContext, "com.dalrarel.sbs_dealer.fileprovider", it) }

    // The stream extra is added only when at least one file passes the filter, so an empty or
    // fully filtered list sends the mail without attachments.
    if (uris.isNotEmpty())
    {
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
    }

    // If no installed app can handle the intent, the method returns without showing anything or
    // reporting an error.
    if (intent.resolveActivity(packageManager) != null)
    {
        startActivity(Intent.createChooser(intent, "Chooser Mail Client"))
    }
}

fun AppCompatActivity.sendReportEmail(email: String, filePath: String)
{
    val emailSubject = getTranslation(R.id.email_log_report_subject_text)
    val sb = StringBuilder()
    sb.append(getTranslation(R.id.email_log_report_content_text))
    sb.appendLine()
    sb.appendLine()
    sb.append(getTranslation(R.id.email_log_report_device_info_title_text))
    sb.appendLine()
    sb.appendLine()
    sb.append(getTranslation(R.id.email_log_report_device_info_model_text) + " " + Build.MODEL)
    sb.appendLine()
    sb.append(getTranslation(R.id.email_log_report_device_info_brand_text) + " " + Build.MANUFACTURER)
    sb.appendLine()
    sb.append(getTranslation(R.id.email_log_report_device_info_product_text) + " " + Build.PRODUCT)
    sb.appendLine()
    sb.append(getTranslation(R.id.email_log_report_device_info_sdk_text) + " " + Build.VERSION.SDK_INT)
    sb.appendLine()
    sb.appendLine()
    sb.append(getTranslation(R.id.email_log_report_logs_attached_title_text))
    sb.appendLine()
    sb.appendLine()
    // Only the file name goes into the body; the full path is used just for the attachment.
    sb.append("1. " + File(filePath).name)
    sb.appendLine()
    val emailContent = sb.toString()

    sendEmail(
        subject = emailSubject,
        content = emailContent,
        email = email,
        arrayListOf(filePath)
    )
}
