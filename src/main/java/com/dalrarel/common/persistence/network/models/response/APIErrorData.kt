package com.dalrarel.common.persistence.network.models.response

import com.squareup.moshi.Json

/**
 * Body of an error answer: the HTTP status, a reason and, for some errors, a payload (the field
 * errors of a 400, the pending legal contents of a 451).
 */
data class APIErrorData<T>(
    @Json(name = "code") val code: Int? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "data") val data: T? = null
)
