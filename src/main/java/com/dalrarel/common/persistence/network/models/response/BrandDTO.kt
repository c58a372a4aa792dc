/*
 * Carries one brand's settings as Moshi decodes them from JSON, with optional nested theme and
 * resources objects.
 */
package com.dalrarel.common.persistence.network.models.response

import com.squareup.moshi.Json

/**
 * Only id, alias, prefix, brandName and isDefault must be present and non-null; the nullable
 * fields decode to null when their keys are absent.
 */
data class BrandDTO(
    @Json(name = "id") val id: Int,
    @Json(name = "alias") val alias: String,
    @Json(name = "prefix") val prefix: String,
    @Json(name = "brand_name") val brandName: String,
    @Json(name = "email_technical") val emailTechnical: String?,
    @Json(name = "email_commercial") val emailCommercial: String?,
    @Json(name = "dns") val dns: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "is_default") val isDefault: Boolean,
    @Json(name = "theme") val theme: BrandThemeDTO? = null,
    @Json(name = "resources") val resources: BrandResourceDTO? = null,
)
