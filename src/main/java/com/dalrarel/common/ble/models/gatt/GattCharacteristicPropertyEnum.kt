/*
 * Operations a GATT characteristic supports; GattServiceHR marks measurement NOTIFY and control
 * point WRITE.
 */
package com.dalrarel.common.ble.models.gatt

enum class GattCharacteristicPropertyEnum {
    READ,
    WRITE,
    NOTIFY
}
