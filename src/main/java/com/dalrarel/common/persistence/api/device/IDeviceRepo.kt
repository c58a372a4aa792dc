package com.dalrarel.common.persistence.api.device

import com.dalrarel.common.models.device.Device

/**
 * Callers of DeviceRepoImpl get repository exceptions here, never the network ones.
 */
interface IDeviceRepo {
    /**
     * Update a device or create a new one if it does not exist
     *
     * @return a [Device]
     *
     * @throws RepoNoResultException if response is not synced to network remote data source
     */
    suspend fun updateCreate(
        uuid: String,
        pushId: String,
        model: String,
        brand: String,
        carrier: String
    ): Device
}
