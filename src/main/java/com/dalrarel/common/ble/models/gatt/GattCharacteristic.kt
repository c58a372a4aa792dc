/*
 * Describes one GATT characteristic: its UUID, name, allowed operations and descriptors, which
 * default to none.
 */
package com.dalrarel.common.ble.models.gatt

import java.util.UUID

data class GattCharacteristic(
    val uuid: UUID,
    val name: String,
    val type: String? = null,
    val properties: List<GattCharacteristicPropertyEnum>,
    var descriptors: List<GattDescriptor> = emptyList()
)
