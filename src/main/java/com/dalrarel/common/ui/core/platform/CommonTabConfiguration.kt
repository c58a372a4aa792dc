/*
 * Pairs a tab's title with a function that builds the tab's fragment.
 */
package com.dalrarel.common.ui.core.platform

import androidx.fragment.app.Fragment

data class CommonTabConfiguration(
    val title: String,
    val execute: () -> Fragment,
)
