package com.dalrarel.common.models.objects.diagnosis

/**
 * VIN state of one device against the bike's VIN. Written to parcels by name.
 */
enum class DeviceVinStatusEnum {
    VALID_VIN,
    INVALID_VIN,
    NO_VIN,
    UNKNOWN
}
