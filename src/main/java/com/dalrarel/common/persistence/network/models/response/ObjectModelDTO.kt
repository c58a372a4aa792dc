/*
 * Describes an object model as the server nests it under ObjectDTO.objectModel, together with its
 * riding presets, its type with free-form settings, and its brand. Only the id fields of
 * ObjectModelDTO and ObjectTypeDTO lack a default. Every other field defaults to null, so a
 * missing key leaves that field null.
 */
package com.dalrarel.common.persistence.network.models.response

import com.squareup.moshi.Json

/**
 * odometry here is a Boolean flag on the model, unlike ObjectDTO.odometry, which is a Long value.
 * presets, objectType and brand are parsed by their own classes.
 */
data class ObjectModelDTO(
    @Json(name = "id") val id: Int,
    @Json(name = "protocol") val protocol: Int? = null,
    @Json(name = "model_name") val modelName: String? = null,
    @Json(name = "model_year") val modelYear: Int? = null,
    @Json(name = "presets") val presets: ObjectPresetsDTO? = null,
    @Json(name = "firmware") val firmware: String? = null,
    @Json(name = "hardware") val hardware: String? = null,
    @Json(name = "diagnosable") val diagnosable: Boolean? = null,
    @Json(name = "master") val master: Boolean? = null,
    @Json(name = "odometry") val odometry: Boolean? = null,
    @Json(name = "object_type") val objectType: ObjectTypeDTO? = null,
    @Json(name = "resource") val resource: String? = null,
    @Json(name = "brand") val brand: BrandDTO? = null,
    @Json(name = "thumbnail") val thumbnail: String? = null
)

/**
 * The three riding presets of a model; a missing one stays null.
 */
data class ObjectPresetsDTO(
    @Json(name = "sport") val sport: ObjectPresetDTO? = null,
    @Json(name = "urban") val urban: ObjectPresetDTO? = null,
    @Json(name = "efficient") val efficient: ObjectPresetDTO? = null
)

/**
 * settings holds free values by key, e.g. "activity_minSpeed" and "activity_minDistance".
 */
data class ObjectTypeDTO(
    @Json(name = "id") val id: Int,
    @Json(name = "object_type_name") val objectTypeName: String? = null,
    @Json(name = "alias") val alias: String? = null,
    @Json(name = "resource") val resource: String? = null,
    @Json(name = "settings") val settings: Map<String, Any>? = null
)
