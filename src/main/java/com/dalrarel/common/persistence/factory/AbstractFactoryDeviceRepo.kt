package com.dalrarel.common.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.device.IDeviceRepo

/**
 * Each app provides the IDeviceRepo it builds for itself.
 */
abstract class AbstractFactoryDeviceRepo {
    abstract fun getDeviceRepo(app: IApplicationAware): IDeviceRepo
}
