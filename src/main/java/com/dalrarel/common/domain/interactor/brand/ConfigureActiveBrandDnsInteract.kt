/*
 * Sets the brand base URL to the DNS of the brand on the given object instance's model, and logs
 * the chosen value first. The callback form runs the same work inside a try block, so failures
 * reach the caller as an exception passed to onError instead of being thrown.
 */
package com.dalrarel.common.domain.interactor.brand

import android.util.Log
import com.dalrarel.common.models.brand.BrandsUrlConfigure
import com.dalrarel.common.models.objects.ObjectInstance
import kotlin.jvm.JvmStatic

/**
 * ConfigureActiveBrandDnsInteract
 */
class ConfigureActiveBrandDnsInteract {

    fun execute(
        params: Params
    ) {
        // The DEFAULT_DNS text is only written to the log and is never stored.
        Log.d(
            "ACTIVE_BRAND",
            "Configure DNS -> ".plus(
                params
                    .objectInstance
                    .objectModel
                    ?.brand
                    ?.dns ?: "DEFAULT_DNS"
            )
        )
        // If the model, its brand or the DNS is null, baseUrl becomes null; it does not keep its
        // previous value.
        BrandsUrlConfigure.baseUrl = params
            .objectInstance
            .objectModel
            ?.brand
            ?.dns
    }

    fun execute(
        params: Params,
        onSuccess: () -> Unit,
        onError: (
            Exception
        ) -> Unit
    ) {
        try {
            this.execute(params)
            // onSuccess runs inside the try block, so an exception it throws is also printed and
            // then handed to onError.
            onSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e)
        }
    }

    companion object {

        const val TAG = "ACTIVE_BRAND_DNS"

        @JvmStatic
        fun getInstance(): ConfigureActiveBrandDnsInteract {
            return ConfigureActiveBrandDnsInteract()
        }
    }

    /**
     * Params
     */
    data class Params(
        val objectInstance: ObjectInstance
    )
}
