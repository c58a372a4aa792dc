package com.dalrarel.common.persistence.network.models.response

import com.squareup.moshi.Json

/**
 * Envelope of every successful answer: the payload comes under "data"; other keys are ignored.
 */
data class APIResponse<T>(
    @Json(name = "data") val data: T
)
