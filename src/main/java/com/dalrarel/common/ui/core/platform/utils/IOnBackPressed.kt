package com.dalrarel.common.ui.core.platform.utils

/**
 * A fragment that handles the back press itself. SupportActivity asks the first one it finds and
 * runs the default back handling only when it returns false.
 */
interface IOnBackPressed {
    fun onBackPressed(): Boolean
}
