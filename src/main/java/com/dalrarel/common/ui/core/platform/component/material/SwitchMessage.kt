/*
 * Holds string resource ids for a switch's title and optional extra message, one set when checked
 * and one when unchecked.
 */
package com.dalrarel.common.ui.core.platform.component.material

import androidx.annotation.StringRes

data class SwitchMessage (
    @StringRes val titleCheckedResId:Int,
    @StringRes val messageExtCheckedResId:Int? = null,
    @StringRes val titleUncheckedResId:Int,
    @StringRes val messageExtUncheckedResId:Int? = null
)
