/*
 * Turns brand DTOs from the network layer into Brand domain models, either one at a time or as a
 * whole list, and flattens the DTO's nested theme and resources sections into top-level Brand
 * fields.
 */
package com.dalrarel.common.persistence.network.mappers

import com.dalrarel.common.models.brand.Brand
import com.dalrarel.common.persistence.network.models.response.BrandDTO

object BrandMapper {

    /**
     * Top-level fields are copied directly. The theme and resources sections are optional, and
     * when either one is null, every Brand field drawn from it becomes null instead of throwing.
     */
    fun dtoToModel(brandDTO: BrandDTO): Brand {
        return Brand(
            id = brandDTO.id,
            alias = brandDTO.alias,
            prefix = brandDTO.prefix,
            brandName = brandDTO.brandName,
            emailTechnical = brandDTO.emailTechnical,
            emailCommercial = brandDTO.emailCommercial,
            isDefault = brandDTO.isDefault,
            dns = brandDTO.dns,
            url = brandDTO.url,
            brandColorPrimary = brandDTO.theme?.colorPrimary,
            brandColorPrimaryDark = brandDTO.theme?.colorPrimaryDark,
            cardBackgroundColor = brandDTO.theme?.cardBackgroundColor,
            cardTextColor = brandDTO.theme?.cardTextColor,
            isCardInverseLogo = brandDTO.theme?.isCardInverseLogo,
            brandFontFamily = brandDTO.theme?.fontFamily,
            brandHeaderColor = brandDTO.theme?.headerColor,
            brandHeaderBgColor = brandDTO.theme?.headerBgColor,

            brandLogoUrl = brandDTO.resources?.logoUrl,
            brandLogoInverseUrl = brandDTO.resources?.logoInverseUrl,
        )
    }

    /**
     * Keeps input order and size, and an empty list gives an empty list.
     */
    fun dtoToModel(brandList: List<BrandDTO>): List<Brand> {
        return brandList.map { dtoToModel(it) }
    }

}
