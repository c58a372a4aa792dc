package com.dalrarel.common.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.brand.IBrandRepo

/**
 * Each app provides the IBrandRepo it builds for itself.
 */
abstract class AbstractFactoryBrandRepo {
    abstract fun getBrandRepo(app: IApplicationAware): IBrandRepo
}
