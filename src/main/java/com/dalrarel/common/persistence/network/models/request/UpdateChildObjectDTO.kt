package com.dalrarel.common.persistence.network.models.request

import com.squareup.moshi.Json

/**
 * Every field defaults to null, so a caller sets only what it has. Some wire keys differ from
 * property names; cycles, for example, is sent as charging_cycles.
 */
data class UpdateChildObjectDTO(
    @field:Json(name = "object_type_alias")
    val objectTypeAlias: String? = null,
    @field:Json(name = "serial")
    val serial: String? = null,
    @field:Json(name = "firmware")
    val firmware: String? = null,
    @field:Json(name = "hardware")
    val hardware: String? = null,
    @field:Json(name = "coding")
    val coding: String? = null,
    @field:Json(name = "range")
    val range: Int? = null,
    @field:Json(name = "remaining_capacity")
    val remainingCapacity: Float? = null,
    @field:Json(name = "nominal_capacity")
    val nominalCapacity: Float? = null,
    @field:Json(name = "charging_cycles")
    val cycles: Int? = null,
)
