/*
 * Mutable holder for a status value to write and its progress.
 */
package com.dalrarel.common.models.objects.ebike.installation

data class StatusData(
    var statusToWrite: Int? = null,
    var status: WriteStatusEnum = WriteStatusEnum.NOT_INIT
)
