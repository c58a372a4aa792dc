/*
 * Write progress states: NOT_INIT when idle, INIT once started, then SUCCESS or FAIL.
 */
package com.dalrarel.common.models.objects.ebike.installation

enum class WriteCodingStatusEnum{
    NOT_INIT,
    INIT,
    SUCCESS,
    FAIL
}
