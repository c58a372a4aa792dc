/*
 * Repository contract over the brand endpoints: the user's brands, all brands, the active brand
 * and that brand's legal contents. Each is returned as a domain model, and failures are reported
 * as NetworkException.
 */
package com.dalrarel.common.persistence.network.repository

import com.dalrarel.common.models.LegalContent
import com.dalrarel.common.models.brand.Brand
import com.dalrarel.common.persistence.commons.exception.network.NetworkException

interface IBrandNetwork {
    @Throws(NetworkException::class)
    suspend fun getMyBrands(): List<Brand>

    @Throws(NetworkException::class)
    suspend fun all(): List<Brand>

    @Throws(NetworkException::class)
    suspend fun active(): Brand

    @Throws(NetworkException::class)
    suspend fun getLegalContentsOfActiveBrand(): List<LegalContent>
}
