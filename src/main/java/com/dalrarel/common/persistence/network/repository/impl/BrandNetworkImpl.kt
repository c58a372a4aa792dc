/*
 * Serves four brand reads (the user's brands, all brands, the active brand and the active brand's
 * legal contents). Each one makes a single service call and maps its payload inside the inherited
 * wrapNetworkCall, whose value it returns.
 */
package com.dalrarel.common.persistence.network.repository.impl

import com.dalrarel.common.models.LegalContent
import com.dalrarel.common.models.brand.Brand
import com.dalrarel.common.persistence.network.mappers.BrandMapper
import com.dalrarel.common.persistence.network.mappers.LegalContentMapper
import com.dalrarel.common.persistence.network.models.response.BrandDTO
import com.dalrarel.common.persistence.network.repository.AbstractNetworkRepository
import com.dalrarel.common.persistence.network.repository.IBrandNetwork
import com.dalrarel.common.persistence.network.service.IBrandsService
import com.squareup.moshi.Moshi

internal class BrandNetworkImpl(
    private val brandsService: IBrandsService,
    moshi: Moshi
) : AbstractNetworkRepository(moshi), IBrandNetwork {
    override suspend fun getMyBrands(): List<Brand> {
        return wrapNetworkCall {
            val response = brandsService.getMyBrands()

            // This cast checks only that the payload is a List; element types are erased at
            // runtime, so they are not verified here.
            BrandMapper.dtoToModel(response.data as List<BrandDTO>)
        }
    }

    override suspend fun all(): List<Brand> {
        return wrapNetworkCall {
            val response = brandsService.all()

            BrandMapper.dtoToModel(response.data as List<BrandDTO>)
        }
    }

    override suspend fun active(): Brand {
        return wrapNetworkCall {
            val response = brandsService.getActive()

            // The same mapper name takes a single BrandDTO here and a list in the methods above,
            // chosen by the argument's static type.
            BrandMapper.dtoToModel(response.data as BrandDTO)
        }
    }

    override suspend fun getLegalContentsOfActiveBrand(): List<LegalContent> {
        return wrapNetworkCall {
            val response = brandsService.getLegalContentsOfActiveBrand()

            // Unlike the other three methods, this one hands data to the mapper without a cast.
            LegalContentMapper.dtoToModel(response.data)
        }
    }
}
