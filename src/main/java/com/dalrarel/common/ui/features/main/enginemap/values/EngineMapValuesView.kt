package com.dalrarel.common.ui.features.main.enginemap.values

import com.dalrarel.common.models.objects.ebike.EngineMapValue

/**
 * The assist-level bars of a motor map (EngineMap3ValuesView, EngineMap4ValuesView) as
 * EngineMapValuesFragment drives them.
 */
interface EngineMapValuesView {
    var isEditable: Boolean

    fun visible()

    fun invisible()

    fun isVisible(): Boolean

    fun getEngineMaps(): List<EngineMapValue>
}
