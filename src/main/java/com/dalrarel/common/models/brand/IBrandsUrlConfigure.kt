package com.dalrarel.common.models.brand

/**
 * Where requests go: urls are written with the placeholder host, which is replaced by the active
 * brand's base url, or by the default host while no brand is active.
 */
interface IBrandsUrlConfigure {
    val urlPlaceholder: String?
    val baseUrl: String?
    val defaultUrlPlaceholder: String?
}
