package com.dalrarel.common.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo

/**
 * Each app provides the ILanguageStringRepo it builds for itself.
 */
abstract class AbstractFactoryLanguageStringsRepo {
    abstract fun getLanguageStringRepo(app: IApplicationAware): ILanguageStringRepo
}
