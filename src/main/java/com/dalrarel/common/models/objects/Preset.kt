/*
 * Pairs a PresetMode with four integer values, named eco, power, boost and custom.
 */
package com.dalrarel.common.models.objects

import java.io.Serializable

data class Preset(
    val mode: PresetMode,
    val eco: Int,
    val power: Int,
    val boost: Int,
    val custom: Int
) : Serializable {

    /**
     * Declaration order sets each constant's ordinal.
     */
    enum class PresetMode {
        ECO,
        CUSTOM,
        URBAN,
        SPORT
    }
}
