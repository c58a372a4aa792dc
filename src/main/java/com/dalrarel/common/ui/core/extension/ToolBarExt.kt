/*
 * Clears the toolbar title and shows a back arrow whose click runs the onBack callback.
 */
package com.dalrarel.common.ui.core.extension

import androidx.appcompat.widget.Toolbar
import com.dalrarel.common.ui.R

fun Toolbar.setDefault(
    onBack: () -> Unit
) {
    title = ""
    setNavigationIcon(R.drawable.ic_arrow_back)
    setNavigationOnClickListener {
        onBack.invoke()
    }
}
