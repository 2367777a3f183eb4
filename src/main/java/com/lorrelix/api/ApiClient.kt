package com.lorrelix.api

import android.os.Build
import com.lorrelix.baselibrary.utils.GsonProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The one Retrofit client of the app's server API. */
object ApiClient {
    private val impl: ImeApiService by lazy {
        Retrofit.Builder()
            .baseUrl(ImeApiService.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(OkHttpClient())
            .build()
            .create(ImeApiService::class.java)
    }

    @JvmStatic
    fun service(): ImeApiService = impl

    @JvmStatic
    fun getService(): ImeApiService = impl

    @JvmStatic
    fun getApi(): ImeApiService = impl

    @JvmStatic
    fun getInstance(): ImeApiService = impl

    @JvmStatic
    fun getArea(): String = "turkey"

    @JvmStatic
    fun getExtraParam(): String = getArea()

    /** Version code sent as the "version" query of skin requests. */
    @JvmStatic
    fun getClientParam(): String = "153"

    @JvmStatic
    fun getAppVersion(): String = "153"

    @JvmStatic
    fun getAppName(): String = "1.9.116"

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE
}
