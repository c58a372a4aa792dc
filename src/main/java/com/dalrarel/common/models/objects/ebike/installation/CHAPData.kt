/*
 * Mutable holder for a CHAP challenge string and its progress status.
 */
package com.dalrarel.common.models.objects.ebike.installation

data class CHAPData(
    var challenge:String? = null,
    var status:CHAPStatusEnum = CHAPStatusEnum.NOT_INIT
)
