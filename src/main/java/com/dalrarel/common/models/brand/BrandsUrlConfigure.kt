package com.dalrarel.common.models.brand

/**
 * The app's single IBrandsUrlConfigure: the app sets the placeholder and the default host at start,
 * and the active brand's host is set once it is known.
 */
object BrandsUrlConfigure : IBrandsUrlConfigure {
    override var urlPlaceholder: String? = null
    override var baseUrl: String? = null
    override var defaultUrlPlaceholder: String? = null
}
