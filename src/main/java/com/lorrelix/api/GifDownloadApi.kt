/*
 * Downloads the file at a given URL through a Retrofit client built fresh on each call, whose
 * OkHttp chain adds ApiClient.redirect and then a ProgressInterceptor. The interceptor is given a
 * ProgressListenerAdapter, which converts each DownloadInfo into a whole-number percentage for the
 * caller's DownloadListener. The adapter ignores completion, so the caller learns that the
 * download has finished only from the returned Observable.
 */
package com.lorrelix.api

import com.lorrelix.baselibrary.utils.GsonProvider
import com.lorrelix.util.download.DownloadCallback
import com.lorrelix.util.download.DownloadInfo
import com.lorrelix.util.download.DownloadListener
import com.lorrelix.util.download.ProgressInterceptor
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object GifDownloadApi {

    /**
     * Each call builds its own client, so the progress interceptor is bound to this call's
     * listener only, and no client is shared between downloads. The request runs on
     * Schedulers.io() once subscribed.
     */
    fun download(url: String, listener: DownloadListener): Observable<ResponseBody> {
        return Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                .baseUrl(ImeApiService.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpClient
                        .Builder()
                        .addInterceptor(ApiClient.redirect)
                        .addInterceptor(ProgressInterceptor(ProgressListenerAdapter(listener)))
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .build()
                )
                .build()
                .create(TenorService::class.java)
                .download(url)
                .subscribeOn(Schedulers.io())
    }

    // Forwards download progress to the listener as a percentage
    class ProgressListenerAdapter(private val listener: DownloadListener): DownloadCallback {

        /**
         * Intentionally does nothing; the listener gets no final callback from here.
         */
        override fun onComplete(info: DownloadInfo?) {
        }

        override fun onProgress(info: DownloadInfo?) {
            info?.let {
                // Multiplying by 100f makes the division floating-point, e.g. 512 of 2048 gives
                // 25.0f and then 25; toInt truncates, so 99.9 reports 99.
                listener.setProgress((it.downloaded * 100f / it.totalSize).toInt())
            }
        }
    }

}
