/*
 * Sends a device's uuid, push id, model, brand and carrier to the service as one UpdateDeviceDTO
 * and maps the returned payload to a Device, all inside the inherited wrapNetworkCall.
 */
package com.dalrarel.common.persistence.network.repository.impl

import com.dalrarel.common.models.device.Device
import com.dalrarel.common.persistence.network.mappers.DeviceMapper
import com.dalrarel.common.persistence.network.models.request.UpdateDeviceDTO
import com.dalrarel.common.persistence.network.models.response.DeviceDTO
import com.dalrarel.common.persistence.network.repository.AbstractNetworkRepository
import com.dalrarel.common.persistence.network.repository.IDeviceNetwork
import com.dalrarel.common.persistence.network.service.IDeviceService
import com.squareup.moshi.Moshi

internal class DeviceNetworkImpl(
    private val deviceService: IDeviceService,
    moshi: Moshi
) : AbstractNetworkRepository(moshi), IDeviceNetwork {
    override suspend fun setDevice(
        uuid: String,
        pushId: String,
        model: String,
        brand: String,
        carrier: String
    ): Device {
        return wrapNetworkCall {
            // Named arguments keep each of the five same-typed Strings on its matching field,
            // where positional order could swap them without a compile error.
            val updateDeviceDTO = UpdateDeviceDTO(
                uuid = uuid,
                pushId = pushId,
                model = model,
                brand = brand,
                carrier = carrier
            )

            // run makes the response the receiver, so data is its payload and the mapped Device
            // becomes the block's value.
            deviceService.set(updateDeviceDTO).run {
                DeviceMapper.dtoToModel(data as DeviceDTO)
            }
        }
    }
}
