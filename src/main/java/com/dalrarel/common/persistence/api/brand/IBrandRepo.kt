/*
 * Declares suspending reads of a brand list, the active brand and the active brand's legal
 * contents.
 */
package com.dalrarel.common.persistence.api.brand

import com.dalrarel.common.models.LegalContent
import com.dalrarel.common.models.brand.Brand

interface IBrandRepo {
    suspend fun getMyBrands(): List<Brand>
    suspend fun getActiveBrand(): Brand

    suspend fun getLegalContentsOfActiveBrand(): List<LegalContent>
}
