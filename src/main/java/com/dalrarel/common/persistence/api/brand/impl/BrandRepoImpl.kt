/*
 * Implements the brand reads by handing each call to the injected network source and returning its
 * result unchanged. Failures are translated into repository exceptions, each wrapping the
 * original: a NetworkNoResultException becomes RepoNoResultException, and any other Exception
 * becomes RepoErrorException.
 */
package com.dalrarel.common.persistence.api.brand.impl

import com.dalrarel.common.models.LegalContent
import com.dalrarel.common.models.brand.Brand
import com.dalrarel.common.persistence.api.brand.IBrandRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoResultException
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.common.persistence.network.repository.IBrandNetwork

class BrandRepoImpl(private val brandNetwork: IBrandNetwork) : IBrandRepo {


    override suspend fun getMyBrands(): List<Brand> {
        // The no-result catch comes before the general Exception catch so that case gets its own
        // type; Throwables that are not Exceptions, such as Errors, pass through unwrapped.
        try {
            return brandNetwork.getMyBrands()
        } catch (exception: NetworkNoResultException) {
            throw RepoNoResultException(exception)
        } catch (exception: Exception) {
            throw RepoErrorException(exception)
        }
    }

    override suspend fun getActiveBrand(): Brand {
        try {
            // The network method here is named active, unlike the repository method that calls it.
            return brandNetwork.active();
        } catch (exception: NetworkNoResultException) {
            throw RepoNoResultException(exception)
        } catch (exception: Exception) {
            throw RepoErrorException(exception)
        }
    }

    override suspend fun getLegalContentsOfActiveBrand(): List<LegalContent> {
        try {
            return brandNetwork.getLegalContentsOfActiveBrand();
        } catch (exception: NetworkNoResultException) {
            throw RepoNoResultException(exception)
        } catch (exception: Exception) {
            throw RepoErrorException(exception)
        }
    }
}
