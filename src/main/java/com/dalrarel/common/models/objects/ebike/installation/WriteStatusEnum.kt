package com.dalrarel.common.models.objects.ebike.installation

/**
 * Writing the status runs through the same states as writing a coding.
 */
typealias WriteStatusEnum = WriteCodingStatusEnum
