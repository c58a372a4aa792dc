package com.dalrarel.common.models.enums

/**
 * The kinds of BLE device the app connects to: the e-bike and the heart-rate strap.
 */
enum class BleDeviceTypeEnum {
    EBIKE,
    HR
}
