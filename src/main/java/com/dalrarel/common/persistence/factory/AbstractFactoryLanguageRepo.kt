package com.dalrarel.common.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.language.ILanguageRepo

/**
 * Each app provides the ILanguageRepo it builds for itself.
 */
abstract class AbstractFactoryLanguageRepo {
    abstract fun getLanguageRepo(app: IApplicationAware): ILanguageRepo
}
