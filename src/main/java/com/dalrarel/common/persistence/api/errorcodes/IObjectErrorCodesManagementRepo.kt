package com.dalrarel.common.persistence.api.errorcodes

import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException

/**
 * Adds creation of error events to IObjectErrorCodesRepo. lat and log default to null here. Kotlin
 * forbids overrides from redeclaring defaults, so implementations inherit these and callers may
 * leave the location out. The Me variant links events to the logged user, and Global does not.
 */
interface IObjectErrorCodesManagementRepo : IObjectErrorCodesRepo {

    /**
     * Create active object error events including device geolocation. The errors will be associated
     * to logged user and also in the non personal object error events entity pk.
     * Here, we need to pass object's `serial`
     *
     * @return  [List] of [ObjectError]
     *
     * @throws RepoNoResultException if no sync to remote data source
     */
    @Throws(RepoErrorException::class)
    suspend fun createMeObjectErrorCode(serial: String,
                       codes: List<String>,
                       lat: Double? = null,
                       log: Double? = null) : List<ObjectError>

    /**
     * Create object error events including device geolocation. The errors will *only* be associated
     * to object's error events entity pk, without user traceability.
     * Here, we need to pass object's `serial`
     *
     * @return  [List] of [ObjectError]
     *
     * @throws RepoNoResultException if no sync to remote data source
     */
    @Throws(RepoErrorException::class)
    suspend fun createGlobalObjectErrorCode(serial: String,
                                        codes: List<String>,
                                        lat: Double? = null,
                                        log: Double? = null) : List<ObjectError>
}
