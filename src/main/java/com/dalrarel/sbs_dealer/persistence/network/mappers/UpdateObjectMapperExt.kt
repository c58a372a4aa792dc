/*
 * Converts a domain ObjectInstance into the UpdateObjectDTO request body, turning each child in
 * its object tree into an UpdateChildObjectDTO.
 */
package com.dalrarel.sbs_dealer.persistence.network.mappers

import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.persistence.network.models.request.UpdateChildObjectDTO
import com.dalrarel.sbs_dealer.persistence.network.models.request.UpdateObjectDTO

/**
 * A null odometry or objectTree stays null instead of becoming zero or an empty list, and odometry
 * is narrowed with toInt().
 */
fun ObjectInstance.toUpdateObjectDTO() = UpdateObjectDTO(
    serial = this.serial,
    odometry = this.odometry?.toInt(),
    objectTree = this.objectTree?.map {
        UpdateChildObjectDTO(
            objectTypeAlias = it.typeAlias,
            serial = it.serial,
            firmware = it.firmware,
            hardware = it.hardware,
            coding = it.coding,
            range = it.range,
            remainingCapacity = it.remainingCapacity,
            nominalCapacity = it.nominalCapacity,
            cycles = it.cycles
        )
    }?.toList()
)
