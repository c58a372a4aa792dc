package com.dalrarel.common.ble

/**
 * Told by ConnectCallback how a connection attempt goes.
 */
interface IConnectListener {
    fun onConnection()
    fun onDisconnected()
    fun onRepeatConnecting()
}
