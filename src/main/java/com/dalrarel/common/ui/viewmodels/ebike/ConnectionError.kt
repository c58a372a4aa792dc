package com.dalrarel.common.ui.viewmodels.ebike

/**
 * Why EbikeConnectionViewModel's scan and connect failed (NO_ERROR when it did not).
 */
enum class ConnectionError {
    NO_ERROR,
    NO_SCAN_RESULT,
    NO_SCAN_RESULTS_MAC_STRATEGY,
    ERROR_DURING_SCAN_MAC_STRATEGY,
    ERROR_TO_FIRST_STRATEGY,
    ERROR_VIN_INVALID
}
