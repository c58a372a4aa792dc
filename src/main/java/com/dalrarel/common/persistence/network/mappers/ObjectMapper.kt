/*
 * Converts object-related network DTOs into domain models. An ObjectDTO becomes an ObjectInstance
 * that carries its mapped ObjectModel and, recursively, its objectTree children. An ObjectModel in
 * turn carries its presets, its object type and a brand built through BrandMapper. Each nested
 * section is optional and maps to null when the DTO leaves it out. The mapper keeps no state, so
 * its functions and list helpers can be called in any order.
 */
package com.dalrarel.common.persistence.network.mappers

import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.models.objects.ObjectInstanceDiagnosisStatus
import com.dalrarel.common.models.objects.ObjectInstanceStatusEnum
import com.dalrarel.common.models.objects.ObjectModel
import com.dalrarel.common.models.objects.ObjectType
import com.dalrarel.common.models.objects.Preset
import com.dalrarel.common.models.objects.Presets
import com.dalrarel.common.persistence.network.models.response.ObjectDTO
import com.dalrarel.common.persistence.network.models.response.ObjectModelDTO
import com.dalrarel.common.persistence.network.models.response.ObjectPresetDTO
import com.dalrarel.common.utils.Formats

object ObjectMapper {

    /**
     * The mode is not read from the DTO. The caller passes it according to which preset slot the
     * DTO came from.
     */
    fun dtoToModel(dtoModel: ObjectPresetDTO, mode: Preset.PresetMode): Preset {
        return Preset(
            mode = mode,
            eco = dtoModel.eco,
            power = dtoModel.power,
            boost = dtoModel.boost,
            custom = dtoModel.custom
        )
    }

    fun dtoToModel(dtoModel: ObjectModelDTO): ObjectModel {
        return ObjectModel(
            id = dtoModel.id,
            protocol = dtoModel.protocol,
            modelName = dtoModel.modelName,
            modelYear = dtoModel.modelYear,
            presets = dtoModel.presets?.let {
                // Each slot is mapped on its own, so a missing sport preset leaves sport null
                // while urban and efficient still map. The efficient slot is tagged with the ECO
                // mode.
                Presets(
                    sport = it.sport?.let { preset -> dtoToModel(preset, Preset.PresetMode.SPORT) },
                    urban = it.urban?.let { preset -> dtoToModel(preset, Preset.PresetMode.URBAN) },
                    efficient = it.efficient?.let { preset -> dtoToModel(preset, Preset.PresetMode.ECO) },
                )
            },
            firmware = dtoModel.firmware,
            hardware = dtoModel.hardware,
            diagnosable = dtoModel.diagnosable,
            master = dtoModel.master,
            odometry = dtoModel.odometry,
            objectType = dtoModel.objectType?.let {
                ObjectType(
                    id = it.id,
                    objectTypeName = it.objectTypeName,
                    alias = it.alias,
                    resource = it.resource,
                    maxMinSpeed = try {
                        // The value is kept only if it is a Double, so an integer or string under
                        // this key yields null rather than a cast failure. A missing settings map
                        // or missing key also yields null.
                        it.settings?.get("activity_minSpeed") as? Double ?: null
                    } catch (_: Exception) {
                        null
                    },
                    maxMinDistance = try {
                        it.settings?.get("activity_minDistance") as? Double ?: null
                    } catch (_: Exception) {
                        null
                    }
                )
            },
            resource = dtoModel.resource,
            brand = dtoModel.brand?.let { BrandMapper.dtoToModel(it) },
            thumbnail = dtoModel.thumbnail
        )
    }

    /**
     * Statuses are converted with valueOf, so a status string that does not exactly match an enum
     * constant name throws IllegalArgumentException. That stops mapping of this object and of any
     * parent tree that contains it.
     */
    fun dtoToModel(dtoModel: ObjectDTO): ObjectInstance {
        // The model is mapped before the instance is built. Later, objectTree recurses through
        // dtoToModelList, so the depth of the result follows the depth of the DTO tree.
        val objectModel = dtoModel.objectModel?.let { dtoToModel(it)}
        return ObjectInstance(
            id = dtoModel.id,
            alias = dtoModel.alias,
            serial = dtoModel.serial,
            firmware = dtoModel.firmware,
            hardware = dtoModel.hardware,
            status = dtoModel.status?.let { status -> ObjectInstanceStatusEnum.valueOf(status) },
            manufactureDate = dtoModel.manufactureDate?.let { Formats.formatDateToComplete24h(it)} ,
            activationDate = dtoModel.activationDate,
            diagnosed = dtoModel.diagnosed,
            diagnosedAt = dtoModel.diagnosedAt,
            macAddress = dtoModel.macAddress,
            activeErrorCount = dtoModel.activeErrorCount,
            coding = dtoModel.coding,
            latitude = dtoModel.latitude,
            longitude = dtoModel.longitude,
            lastPositionDate = dtoModel.lastPositionDate,
            diagnosisStatus = dtoModel.diagnosisStatus?.let { status -> ObjectInstanceDiagnosisStatus.valueOf(status) },
            odometry = dtoModel.odometry?.toLong(),
            cycles = dtoModel.cycles,
            range = dtoModel.range,
            remainingCapacity = dtoModel.remainingCapacity,
            nominalCapacity = dtoModel.nominalCapacity,
            stateOfCharge = dtoModel.stateOfCharge,
            objectModel = objectModel,
            objectTree = dtoModel.objectTree?.let { dtoToModelList(it) }
        )
    }

    fun dtoToObjectModelList(dtoList: List<ObjectModelDTO>): List<ObjectModel>{
        return dtoList.map { dtoToModel(it) }
    }

    /**
     * Like dtoToObjectModelList, this keeps order and returns an empty list for empty input. Each
     * element maps its own subtree through dtoToModel.
     */
    fun dtoToModelList(dtoList: List<ObjectDTO>): List<ObjectInstance> {
        return dtoList.map { dtoToModel(it) }
    }

}
