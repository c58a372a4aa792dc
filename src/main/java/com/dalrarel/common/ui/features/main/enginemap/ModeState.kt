package com.dalrarel.common.ui.features.main.enginemap

/**
 * State of one preset icon (sport, urban, efficient, custom) in the engine map modes bar.
 */
enum class ModeState {
    ENABLED,
    DISABLED,
    SELECTED
}
