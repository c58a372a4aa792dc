/*
 * Colors a MaterialButton from an optional Brand. The brand's card colors drive the enabled state.
 * App colors are used when the brand or a color is null, and they are also passed to tryParseColor
 * as its fallback. Fixed app colors style the disabled state.
 */
package com.dalrarel.common.ui.core.extension

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.dalrarel.common.domain.core.extension.tryParseColor
import com.dalrarel.common.models.brand.Brand
import com.dalrarel.common.ui.R

fun MaterialButton.customizeByBrand(brand: Brand? = null) {
    val cardBackgroundColor = brand?.cardBackgroundColor
    val colorBackgroundEnable = if (cardBackgroundColor != null)
        cardBackgroundColor.tryParseColor(ContextCompat.getColor(context, R.color.colorAppPrimary))
    else
        ContextCompat.getColor(context, R.color.colorAppPrimary)

    val cardTextColor = brand?.cardTextColor
    val colorTextEnable = if (cardTextColor != null)
        cardTextColor.tryParseColor(ContextCompat.getColor(context, R.color.colorAppBackground))
    else
        ContextCompat.getColor(context, R.color.colorAppBackground)

    // States are matched in order, so the enabled entry comes first and the negated entry covers
    // every disabled button.
    val states = arrayOf(
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled)
    )

    backgroundTintList =
        ColorStateList(states, intArrayOf(colorBackgroundEnable, ContextCompat.getColor(context, R.color.colorAppBackground)))
    setTextColor(ColorStateList(states, intArrayOf(colorTextEnable, ContextCompat.getColor(context, R.color.colorAppGray))))
    strokeColor =
        ColorStateList(states, intArrayOf(colorBackgroundEnable, ContextCompat.getColor(context, R.color.colorAppGray)))
    // Disabled buttons give compound drawables a transparent tint, hiding them.
    compoundDrawableTintList = ColorStateList(states, intArrayOf(colorTextEnable, ContextCompat.getColor(context, android.R.color.transparent)))
}
