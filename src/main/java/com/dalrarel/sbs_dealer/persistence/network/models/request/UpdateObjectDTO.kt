/*
 * Request body for updating an object. Every field is nullable and defaults to null, and Moshi
 * writes them as serial, odometry and object_tree.
 */
package com.dalrarel.sbs_dealer.persistence.network.models.request

import com.dalrarel.common.persistence.network.models.request.UpdateChildObjectDTO
import com.squareup.moshi.Json

data class UpdateObjectDTO(

    @Json(name = "serial")
    val serial: String? = null,

    @Json(name = "odometry")
    val odometry: Int? = null,

    @Json(name = "object_tree")
    val objectTree: List<UpdateChildObjectDTO>? = null

)
