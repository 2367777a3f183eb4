/*
 * Retrofit download by full URL; @Streaming leaves the body unbuffered for the caller to read.
 */
package com.lorrelix.api

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface TenorService {
    @GET
    @Streaming
    fun download(@Url url: String): Observable<ResponseBody>
}
