package com.dalrarel.common.ui.core.platform

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.brand.IBrandsUrlConfigure
import com.dalrarel.common.utils.ServiceLocator

/**
 * Hands out the app-wide components that the [ServiceLocator] holds, under their interface names.
 */
object Capsule {

    val defaultComponent = DefaultComponent()

    class DefaultComponent {
        val applicationAware: IApplicationAware
            get() = ServiceLocator.get(IApplicationAware::class.toString())

        val brandsUrlConfigure: IBrandsUrlConfigure
            get() = ServiceLocator.get(IBrandsUrlConfigure::class.toString())
    }
}
