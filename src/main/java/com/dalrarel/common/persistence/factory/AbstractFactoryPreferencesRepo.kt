package com.dalrarel.common.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo

/**
 * Each app provides the IPreferencesRepo it builds for itself.
 */
abstract class AbstractFactoryPreferencesRepo {
    abstract fun getPreferencesRepo(app: IApplicationAware): IPreferencesRepo
}
