/*
 * Identifies a GATT descriptor by its UUID alone.
 */
package com.dalrarel.common.ble.models.gatt

import java.util.UUID

data class GattDescriptor(
    val uuid: UUID
)
