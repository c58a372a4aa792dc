/*
 * Copies a device response DTO into a Device model; the eight fields pass through unchanged and
 * none is checked.
 */
package com.dalrarel.common.persistence.network.mappers

import com.dalrarel.common.models.device.Device
import com.dalrarel.common.persistence.network.models.response.DeviceDTO

object DeviceMapper {

    fun dtoToModel(dto: DeviceDTO): Device {
        return Device(
            id = dto.id,
            uuid = dto.uuid,
            deviceOs = dto.deviceOs,
            pushId = dto.pushId,
            model = dto.model,
            brand = dto.brand,
            carrier = dto.carrier,
            userAgent = dto.userAgent
        )
    }
}
