package com.dalrarel.common.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.contents.ICContentsRepo

/**
 * Each app provides the ICContentsRepo it builds for itself.
 */
abstract class AbstractFactoryCContentsRepo {
    abstract fun getContentsRepo(app: IApplicationAware): ICContentsRepo
}
