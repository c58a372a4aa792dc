package com.dalrarel.common.protocol

import android.bluetooth.BluetoothGattCharacteristic

/**
 * Dispatches each notification of the device to the parser of its message.
 */
interface IProtocol {
    fun newMessage(message: ByteArray)
    fun newMessage(characteristic: BluetoothGattCharacteristic)
}
