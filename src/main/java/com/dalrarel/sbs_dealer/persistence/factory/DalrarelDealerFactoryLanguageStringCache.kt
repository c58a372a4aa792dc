/*
 * Lazily creates one language string cache on the first call and returns that same instance on
 * every later call, so all callers share its contents.
 */
package com.dalrarel.sbs_dealer.persistence.factory

import com.dalrarel.common.persistence.cache.languagestring.ILanguageStringCache
import com.dalrarel.common.persistence.cache.languagestring.impl.LanguageStringCacheImpl

object DalrarelDealerFactoryLanguageStringCache {

    private var languageStringCache : ILanguageStringCache? = null

    fun getLanguageStringCache(): ILanguageStringCache {
        if (languageStringCache== null) {
            languageStringCache = LanguageStringCacheImpl()
        }
        return languageStringCache!!
    }

}
