/*
 * Holds one vehicle's VIN, its optional brand, model year and model, and its installed devices.
 */
package com.dalrarel.sbs_dealer.models.devices

data class InstallationConfigurationDetail(
    val vinNumber: String,
    val brand: String? = null,
    val modelYear: Int? = null,
    val model: String? = null,
    val devices: List<InstalledDevice>,
)
