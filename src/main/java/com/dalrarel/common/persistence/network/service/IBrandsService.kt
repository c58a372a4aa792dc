/*
 * Retrofit GET endpoints for brands, each answer wrapped in APIResponse under data. The paths have
 * no leading slash, so Retrofit resolves them against the base URL.
 */
package com.dalrarel.common.persistence.network.service

import com.dalrarel.common.persistence.network.models.response.APIResponse
import com.dalrarel.common.persistence.network.models.response.BrandDTO
import com.dalrarel.common.persistence.network.models.response.ContentDTO
import retrofit2.http.GET

const val MY_BRANDS_SERVICE = "users/me/brands"
const val BRANDS_SERVICE = "brands"
const val ACTIVE_BRAND_SERVICE = "brands/active"
const val ACTIVE_BRAND_LEGAL_CONTENTS_SERVICE = "brands/active/contents"

interface IBrandsService {
    /**
     * Brands of the authenticated user.
     */
    @GET(MY_BRANDS_SERVICE)
    suspend fun getMyBrands(): APIResponse<List<BrandDTO>>

    @GET(BRANDS_SERVICE)
    suspend fun all(): APIResponse<List<BrandDTO>>

    /**
     * The brand the request's host belongs to.
     */
    @GET(ACTIVE_BRAND_SERVICE)
    suspend fun getActive(): APIResponse<BrandDTO>

    /**
     * Answers with ContentDTO items, the same type that AbstractNetworkRepository reads from a 451
     * error body.
     */
    @GET(ACTIVE_BRAND_LEGAL_CONTENTS_SERVICE)
    suspend fun getLegalContentsOfActiveBrand(): APIResponse<List<ContentDTO>>
}
