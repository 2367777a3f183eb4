/*
 * Builds one OkHttpClient with a redirect interceptor and shares it with a lazily built Retrofit
 * service and with okdownload. The getters return the same service object under four names, plus
 * fixed client strings for requests.
 */
package com.lorrelix.api

import android.content.Context
import android.os.Build
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection
import com.lorrelix.baselibrary.utils.GsonProvider
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The one Retrofit client of the app's server API. */
object ApiClient {
    /** With the system property "lorrelix.server" (e.g. http://127.0.0.1:8080) set, every request goes there, keeping path and query. */
    @JvmField
    val redirect = Interceptor { chain ->
        val server = System.getProperty("lorrelix.server")?.let { HttpUrl.get(it) }
        // The property is read on each request, so setting or clearing it takes effect without
        // rebuilding the client; a request for /skins?page=2 keeps that path and query and only
        // gets the new scheme, host and port.
        val url = chain.request().url()
        chain.proceed(if (server == null) chain.request() else chain.request().newBuilder()
            .url(url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build())
    }

    @JvmStatic
    val okHttpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor(redirect).build()

    private var downloadsAttached = false

    /** okdownload's tasks go through the same client, once per process. */
    @JvmStatic
    fun attachDownloads(context: Context) {
        // Only the first call installs the downloader with its context; later calls do nothing.
        if (!downloadsAttached) {
            downloadsAttached = true
            // newBuilder starts from the shared client's settings, so downloads also pass through
            // redirect.
            OkDownload.setSingletonInstance(OkDownload.Builder(context)
                .connectionFactory(DownloadOkHttp3Connection.Factory().setBuilder(okHttpClient.newBuilder())).build())
        }
    }

    /**
     * Built on first use with the shared client, the Gson converter and the RxJava2 call adapter.
     */
    private val impl: ImeApiService by lazy {
        Retrofit.Builder()
            .baseUrl(ImeApiService.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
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

    /**
     * Same value as getArea.
     */
    @JvmStatic
    fun getExtraParam(): String = getArea()

    /** Version code sent as the "version" query of skin requests. */
    @JvmStatic
    fun getClientParam(): String = "153"

    /**
     * Same value as getClientParam.
     */
    @JvmStatic
    fun getAppVersion(): String = "153"

    @JvmStatic
    fun getAppName(): String = "1.9.116"

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE
}
