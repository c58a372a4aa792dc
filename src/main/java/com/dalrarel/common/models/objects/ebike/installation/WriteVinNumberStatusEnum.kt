package com.dalrarel.common.models.objects.ebike.installation

/**
 * Writing the VIN runs through the same states as writing a coding.
 */
typealias WriteVinNumberStatusEnum = WriteCodingStatusEnum
