/*
 * Holds one chip group: its id, its chips, and an optional title and style attribute that can be
 * changed later.
 */
package com.dalrarel.common.ui.core.platform.component.material

data class ChipGroupData(
    val id: Int,
    var title: String? = null,
    val items: List<ChipDataItem>,
    var chipGroupAttrStyle: Int? = null
)
