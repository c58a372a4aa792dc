/*
 * Mutable battery readings that default to zero; temperatureMos and cycles stay null when absent,
 * and turnOn defaults to true.
 */
package com.dalrarel.common.models.objects.ebike

data class BatteryData(
    var voltage : Float = 0f,
    var chargePercentage: Float = 0f,

    var temperature: Int = 0,
    var temperatureMos : Int? = null,
    var currentBatteryAmp : Float  = 0f,
    var nominalCapacity : Float   = 0f,
    var remainingWh : Float   = 0f,
    var cycles : Int? = null,
    var turnOn : Boolean = true
)
