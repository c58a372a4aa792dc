/*
 * Carries one brand's identity, contact emails, web location and visual styling, with only id
 * required and everything else optional.
 */
package com.dalrarel.common.models.brand

import java.io.Serializable

/**
 * Serializable works here because every property is an Int, String or Boolean; isCardInverseLogo
 * defaults to null, so "unset" stays distinct from false.
 */
data class Brand(
    val id: Int,
    val alias: String? = null,
    val prefix: String? = null,
    val brandName: String? = null,
    val emailTechnical: String? = null,
    val emailCommercial: String? = null,
    val isDefault: Boolean = false,
    val dns: String? = null,
    val url: String? = null,
    val brandColorPrimary: String? = null,
    val brandColorPrimaryDark: String? = null,
    val cardBackgroundColor: String? = null,
    val cardTextColor: String? = null,
    val isCardInverseLogo: Boolean? = null,
    val brandFontFamily: String? = null,
    val brandHeaderColor: String? = null,
    val brandHeaderBgColor: String? = null,
    val brandLogoUrl: String? = null,
    val brandLogoInverseUrl: String? = null
) : Serializable {}
