/*
 * Carries a brand's three logo URLs, each mapped by Moshi from its own JSON key.
 */
package com.dalrarel.common.persistence.network.models.response

import com.squareup.moshi.Json

data class BrandResourceDTO(
    @Json(name = "logo") val logoUrl: String,
    @Json(name = "logo_inverse") val logoInverseUrl: String,
    @Json(name = "logo_mini") val logoMiniUrl: String
)
