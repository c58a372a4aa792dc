package com.dalrarel.common.persistence.network.interceptors

import com.dalrarel.common.models.brand.IBrandsUrlConfigure
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Override url before request will start, to replace url placeholder on one of brand domains added to the client config.
 * Typical usage might looks like:
 *
    `.../api/login` -> `http://orgname.example/apiv2/users/auth`

 *
 * @property brandsUrlConfigure Configure of base url after authentication and default placeholder url.
 */
class BrandDomainInterceptor : Interceptor {

    /**
     * Current client configuration of urls for brands
     */
    private val brandsUrlConfigure: IBrandsUrlConfigure by lazy {
        createBrandsUrlConfigure()
    }


    /**
     * The placeholder text is swapped anywhere in the URL for the brand base URL. If that is null,
     * the default placeholder is used, then "localhost". With no placeholder configured, nothing
     * is replaced.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        var originalRequest = chain.request()
        // Trying to replace host in the request url
        val requestUrl = brandsUrlConfigure.urlPlaceholder?.let { urlPlaceholder ->
            HttpUrl.parse(
                originalRequest.url().toString().replace(
                    urlPlaceholder, brandsUrlConfigure.baseUrl
                        ?: brandsUrlConfigure.defaultUrlPlaceholder ?: "localhost"
                )
            )
        }

        // HttpUrl.parse gives null when the replaced text is not a valid URL, and the original
        // request is then sent unchanged.
        if (requestUrl != null) {
            // Reassemble request with the new url
            originalRequest = originalRequest.newBuilder().url(requestUrl).build()
        }

        return chain.proceed(originalRequest)
    }
}
