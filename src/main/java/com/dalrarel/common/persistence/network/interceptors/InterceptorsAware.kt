package com.dalrarel.common.persistence.network.interceptors

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.brand.IBrandsUrlConfigure
import com.dalrarel.common.models.user.IUserSessionAware
import com.dalrarel.common.utils.ServiceLocator

/**
 * The interceptors take what they read from the app through these lookups, made on their first
 * request: the instances the app added to ServiceLocator under each interface.
 */
internal fun createUserSessionAware(): IUserSessionAware =
    ServiceLocator[IUserSessionAware::class.toString()]

internal fun createApplicationAware(): IApplicationAware =
    ServiceLocator[IApplicationAware::class.toString()]

internal fun createBrandsUrlConfigure(): IBrandsUrlConfigure =
    ServiceLocator[IBrandsUrlConfigure::class.toString()]
