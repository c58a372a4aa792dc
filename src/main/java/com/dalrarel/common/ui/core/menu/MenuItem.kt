/*
 * Holds one menu row's mutable data: a title from a resource or text, an optional color, an icon
 * from a resource, drawable or URL, an error indicator and an enabled flag.
 */
package com.dalrarel.common.ui.core.menu

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import com.dalrarel.common.ui.R

class MenuItem (
    var id: Int,
    var titleRes: Int? = null,
    var title: String? = null,
    var colorRes: Int? = null,
    var iconRes: Int? = null,
    var iconDrawable: Drawable? = null,
    var iconUrl: String? = null,
    var hasErrorIndicator: Boolean = false,
    var isEnabled: Boolean = true,
    @ColorRes var errorIndicatorColorRes: Int = R.color.colorAppRedCoral
)
