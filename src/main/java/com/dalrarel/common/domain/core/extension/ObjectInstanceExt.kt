/*
 * Returns the model brand's primary colour, or null if either is missing.
 */
package com.dalrarel.common.domain.core.extension

import com.dalrarel.common.models.objects.ObjectInstance

fun ObjectInstance.getBrandColor(): String? {
    return this.objectModel?.brand?.brandColorPrimary
}
