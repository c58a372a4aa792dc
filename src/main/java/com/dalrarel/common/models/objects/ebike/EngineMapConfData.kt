package com.dalrarel.common.models.objects.ebike

data class EngineMapConfData(var dataMaps : MutableList<IEngineMapData> = mutableListOf()){

    /**
     * Returns the Type of Data Maps as list of desire data map
     * @return List<T> if all maps are of type T, otherwise null
     */
    inline fun <reified T> getTypeOfDataMaps(): List<T>? {
        // An empty dataMaps passes all(), so this gives an empty list, not null.
        return if (dataMaps.all { it is T }) dataMaps as MutableList<T> else null
    }

    /**
     * Returns a TypeMaps value depending on the IEngineMapData implemented class
     * @return [TypeMaps]
     */
    val type: TypeMaps
        get() = when {
            // Checked first: all() is true on an empty list, so it would otherwise return OTHERS.
            dataMaps.isEmpty() -> TypeMaps.UNKNOWN
            dataMaps.all { it is EngineMapPoints } -> TypeMaps.OTHERS
            dataMaps.all { it is EngineMapValue } -> TypeMaps.X35
            dataMaps.all { it is EngineMapX20 } -> TypeMaps.X20
            else -> TypeMaps.UNKNOWN
        }

    /**
     * Returns true if all maps are not editable
     */
    val isOnlyRead : Boolean
        // An empty list counts as read-only: zero non-editable maps equals zero maps.
        get() = dataMaps.count {map -> !map.editable }?.let { it == getMapsSize() } ?: false

    /**
     * Returns real a map size
     * @return number of map saved inside dataMaps
     */
    fun getMapsSize(): Int{
        return dataMaps.size
    }
}
