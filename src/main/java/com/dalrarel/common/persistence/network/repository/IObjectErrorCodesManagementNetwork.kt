/*
 * Adds two calls to the read-only error-code contract. Both register a list of codes for an object
 * serial, with an optional position. One ties the codes to the current user and the other is
 * global, and both return ObjectError lists.
 */
package com.dalrarel.common.persistence.network.repository

import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.persistence.commons.exception.network.NetworkException

interface IObjectErrorCodesManagementNetwork : IObjectErrorCodesNetwork {
    @Throws(NetworkException::class)
    suspend fun createMeObjectErrorCode(serial: String?, codes: List<String>, lat: Double?, log: Double?): List<ObjectError>

    @Throws(NetworkException::class)
    suspend fun createGlobalObjectErrorCode(serial: String?, codes: List<String>, lat: Double?, log: Double?): List<ObjectError>
}
