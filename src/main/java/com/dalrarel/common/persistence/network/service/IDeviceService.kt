package com.dalrarel.common.persistence.network.service

import com.dalrarel.common.persistence.network.models.request.UpdateDeviceDTO
import com.dalrarel.common.persistence.network.models.response.APIResponse
import com.dalrarel.common.persistence.network.models.response.DeviceDTO
import retrofit2.http.Body
import retrofit2.http.PUT

const val USER_DEVICES_SERVICE = "users/me/devices"

interface IDeviceService {
    /**
     * Creates the device of the authenticated user, or updates it when its uuid is known.
     */
    @PUT(USER_DEVICES_SERVICE)
    suspend fun set(@Body updateDeviceDTO: UpdateDeviceDTO): APIResponse<DeviceDTO>
}
