package com.dalrarel.common.ui.features.legal

/**
 * How LegalContentViewerFragment was opened; handed over in the navigation arguments ("mode"), so
 * it is Serializable as every enum.
 */
enum class LegalContentViewerModeEnum {
    DEFAULT,
    USER,
    MANUAL
}
