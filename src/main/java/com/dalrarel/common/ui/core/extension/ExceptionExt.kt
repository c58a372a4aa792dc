/*
 * Turns an exception into user-facing error text. It picks a translated message by exception type
 * and cause, and falls back to the exception's own message or a generic unknown-error string.
 */
package com.dalrarel.common.ui.core.extension

import android.content.Context
import android.util.Log

import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.persistence.commons.exception.database.DBNoResultException
import com.dalrarel.common.persistence.commons.exception.network.NetworkConnectException
import com.dalrarel.common.persistence.commons.exception.network.NetworkErrorException
import com.dalrarel.common.persistence.commons.exception.network.NetworkMaintenanceException
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoInternetException
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.ui.R

import java.net.UnknownHostException

fun Exception?.mapToMessage(context: Context): String {
    val message: String? = if (this != null) {
        Log.i("LOG964", "Exception in mapToMessage $this")

        // Branches are tried in order and the first match wins. The connection-failure branch
        // tests cause for any exception type, not only RepoErrorException. The last branch prefers
        // the cause's message, then this exception's own, so IllegalStateException("x") without a
        // cause yields "x".
        when {
            // Repository Error
            this is RepoErrorException && cause is NetworkNoInternetException ->
                getTranslation(context, R.id.alert_error_connection_no_internet)

            this is RepoErrorException && cause is NetworkMaintenanceException ->
                context.resources.getString(R.string.key_not_dynamic_ios_android_maintenance_message)

            // Other errors
            (this is RepoErrorException && cause is NetworkErrorException) ||
                cause is NetworkConnectException ||
                cause is UnknownHostException ||
                cause is DBNoResultException
            ->
                getTranslation(context, R.id.generic_error_connection_fail_text)

            else -> cause?.message ?: this.message ?: getTranslation(
                context,
                R.id.generic_error_textview_unknown,
            )
        }
    } else {
        getTranslation(context, R.id.generic_error_textview_unknown)
    }

    // Any null produced above falls back to the unknown-error translation, so the function returns
    // text.
    return message ?: getTranslation(context, R.id.generic_error_textview_unknown)
}
