/*
 * Registers a default-network callback while the LiveData has an active observer and drops it once
 * none is left; the state is read once on activation, and the callbacks then post changes.
 */
package com.dalrarel.common.ui.core.livedata

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData
import com.dalrarel.common.persistence.network.extension.isNetworkAvailable

/**
 * True while the device has a connected network, false otherwise. It follows the
 * default network while it has an active observer.
 */
class NetworkConnectionLiveData(context: Context) : LiveData<Boolean>() {

    private val appContext = context.applicationContext
    private val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // postValue is used because these callbacks arrive off the main thread.
            postValue(true)
        }

        override fun onLost(network: Network) {
            // Losing one network need not leave none, so the state is read again instead of
            // posting false.
            postValue(isNetworkAvailable(appContext))
        }
    }

    override fun onActive() {
        super.onActive()
        value = isNetworkAvailable(appContext)
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
