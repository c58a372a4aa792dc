/*
 * Mutable holder for a VIN to write and its write progress.
 */
package com.dalrarel.common.models.objects.ebike.installation

data class VinNumberData(
    var vinNumberToWrite: String? = null,
    var status: WriteVinNumberStatusEnum = WriteVinNumberStatusEnum.NOT_INIT
)
