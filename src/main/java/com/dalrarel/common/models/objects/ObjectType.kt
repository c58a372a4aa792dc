/*
 * Describes a kind of object by id, with optional name, alias, resource and speed and distance
 * values.
 */
package com.dalrarel.common.models.objects

import java.io.Serializable

data class ObjectType(
    val id: Int,
    val objectTypeName: String? = null,
    val alias: String? = null,
    val resource: String? = null,
    val maxMinSpeed: Double? = null,
    val maxMinDistance: Double? = null
) : Serializable
