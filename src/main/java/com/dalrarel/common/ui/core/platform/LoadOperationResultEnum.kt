package com.dalrarel.common.ui.core.platform

/**
 * State of a screen's data load, as SupportLCEFragment shows it: the wait dialog, the content, the
 * no-data view or the error view with its retry button.
 */
enum class LoadOperationResultEnum {
    LOADING,
    SUCCESS_DATA,
    SUCCESS_EMPTY,
    ERROR
}
