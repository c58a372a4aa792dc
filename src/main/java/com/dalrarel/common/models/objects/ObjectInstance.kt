package com.dalrarel.common.models.objects

import java.io.Serializable
import java.util.Date

/**
 * Represents an instance of an object with its related information,
 * including status, position, configuration and measured values.
 *
 * @property id Identifier of the instance
 * @property alias Alias of the instance
 * @property serial Serial number
 * @property typeAlias Type alias
 * @property firmware Firmware version
 * @property hardware Hardware version
 * @property errorStatus Error status
 * @property status Current status of the instance
 * @property manufactureDate Manufacture date
 * @property activationDate Activation date
 * @property diagnosed Whether the instance has been diagnosed
 * @property diagnosedAt Date of the diagnosis
 * @property macAddress MAC address
 * @property activeErrorCount Number of active errors
 * @property coding Coding of the instance
 * @property latitude Latitude of the last known position
 * @property longitude Longitude of the last known position
 * @property lastPositionDate Date of the last known position
 * @property diagnosisStatus Diagnosis status of the instance
 * @property odometry Odometry value
 * @property cycles Number of cycles
 * @property range Range
 * @property remainingCapacity Remaining capacity
 * @property nominalCapacity Nominal capacity
 * @property stateOfCharge State of charge
 * @property objectModel Associated object model
 * @property objectTree Child instances
 */
data class ObjectInstance(
    val id: Int? = null,
    val alias: String? = null,
    var serial: String,
    var typeAlias: String? = null,
    val firmware: String? = null,
    val hardware: String? = null,
    val errorStatus: Int? = null,
    val status: ObjectInstanceStatusEnum? = null,
    val manufactureDate: String? = null,
    val activationDate: Date? = null,
    val diagnosed: Boolean? = null,
    val diagnosedAt: Date? = null,
    val macAddress: String? = null,
    val activeErrorCount: Int? = null,
    val coding: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var lastPositionDate: Date? = null,
    val diagnosisStatus: ObjectInstanceDiagnosisStatus? = null,
    var odometry: Long? = null,
    var cycles: Int? = null,
    var range: Int? = null,
    var remainingCapacity: Float? = null,
    var nominalCapacity: Float? = null,
    var stateOfCharge: Float? = null,
    val objectModel: ObjectModel? = null,
    var objectTree: List<ObjectInstance>? = null
) : Serializable
