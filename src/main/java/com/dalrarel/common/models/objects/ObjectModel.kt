/*
 * Describes one object model by its id plus optional attributes, linking it to an ObjectType,
 * Presets and a Brand, and is Java Serializable.
 */
package com.dalrarel.common.models.objects

import com.dalrarel.common.models.brand.Brand
import java.io.Serializable

/**
 * Only id is required and every other field defaults to null; resource and brand are var, so
 * changing them changes equals and hashCode results.
 */
data class ObjectModel(
    val id: Int,
    val protocol: Int? = null,
    val modelName: String? = null,
    val modelYear: Int? = null,
    val presets: Presets? = null,
    val firmware: String? = null,
    val hardware: String? = null,
    val diagnosable: Boolean? = null,
    val master: Boolean? = null,
    val odometry: Boolean? = null,
    val objectType: ObjectType? = null,
    var resource: String? = null,
    val thumbnail: String? = null,
    var brand: Brand? = null
) : Serializable
