package com.dalrarel.common.persistence.network

import com.dalrarel.common.models.settings.ApiSettings
import com.dalrarel.common.persistence.network.deserializers.DateJsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the Retrofit services of an app against settings.baseUrl, over the app's httpClient.
 * Dates go through DateJsonAdapter; the DTOs are read and written by their Kotlin properties.
 */
abstract class AbstractFactoryAPI {

    lateinit var settings: ApiSettings

    abstract val httpClient: OkHttpClient

    val moshi: Moshi = Moshi.Builder()
        .add(DateJsonAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()

    fun <T> getService(service: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(settings.baseUrl)
            .client(httpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(service)
}
