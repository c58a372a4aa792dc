/*
 * Runs a scan for the given milliseconds, reporting to the listener.
 */
package com.dalrarel.common.ble.scan

interface IScanner {
    fun scan(listener: IScanListener, scanDurationInMillis: Long)
}
