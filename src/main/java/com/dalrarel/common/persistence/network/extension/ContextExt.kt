/*
 * Checks network connectivity through the platform service.
 */
package com.dalrarel.common.persistence.network.extension

import android.content.Context
import android.net.ConnectivityManager

/**
 * True when the device has a connected network.
 */
@Suppress("DEPRECATION")
fun isNetworkAvailable(context: Context): Boolean {
    // A missing service or no active network gives false, not an error.
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return connectivityManager?.activeNetworkInfo?.isConnected == true
}
