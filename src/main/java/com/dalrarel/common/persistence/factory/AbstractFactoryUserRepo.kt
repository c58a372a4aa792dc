package com.dalrarel.common.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.user.IUserRepo

/**
 * Each app provides the IUserRepo it builds for itself.
 */
abstract class AbstractFactoryUserRepo {
    abstract fun getUserRepo(app: IApplicationAware): IUserRepo
}
