package com.dalrarel.common.protocol.heartRate

import android.bluetooth.BluetoothGattCharacteristic
import com.dalrarel.common.protocol.IProtocol
import com.dalrarel.common.protocol.dummy.DummyParserV0

/**
 * Protocol of a heart-rate strap. No model holds its readings, so every message goes to
 * DummyParserV0.
 */
class ProtocolHR : IProtocol {
    override fun newMessage(message: ByteArray) {
        DummyParserV0.parseMessageAndUpdateModel(message)
    }

    override fun newMessage(characteristic: BluetoothGattCharacteristic) {
    }
}
