/*
 * Declares the Retrofit HTTP endpoints a keyboard app uses for skins, backgrounds, GIFs, albums,
 * translation, transliteration, dictionaries, coin and task rewards, push-token registration,
 * device and error reports, and file upload and download. Retrofit builds the implementation from
 * these annotations, and most methods take the full target through @Url, so each caller picks the
 * host per request. Results come back in three styles: an RxJava Observable that sends when
 * subscribed, a retrofit Call that the caller must execute or enqueue, or a suspend function that
 * yields the decoded body. Many signed endpoints share one pattern: headers X-CLI-ETOKEN,
 * X-CLI-SIGNATURE and X-CLI-TS plus a single form field d, while getEToken and getTaskConfig post
 * d without those headers.
 */
package com.lorrelix.api

import android.view.emojicon.bean.ComboInfo
import android.view.emojicon.bean.EmojiBase
import com.lantarex.ime.exotic.dict.model.MoreDictList
import com.lorrelix.api.model.AccountInfoBean
import com.lorrelix.api.model.AdInfo
import com.lorrelix.api.model.CommonListBean
import com.lorrelix.api.model.ETokenBean
import com.lorrelix.api.model.EffectBean
import com.lorrelix.api.model.ExchangeCoinBean
import com.lorrelix.api.model.ExchangeHistoryBean
import com.lorrelix.api.model.ExpressionItem
import com.lorrelix.api.model.FcmResult
import com.lorrelix.api.model.FeedResponse
import com.lorrelix.api.model.GamePkgInfo
import com.lorrelix.api.model.GboardTranslate
import com.lorrelix.api.model.GifGroupResponse
import com.lorrelix.api.model.GifItemEntity
import com.lorrelix.api.model.GifTypeEntity
import com.lorrelix.api.model.InAppRspBean
import com.lorrelix.api.model.InfoResponse
import com.lorrelix.api.model.InputPreviewAdBean
import com.lorrelix.api.model.ItemsMeta
import com.lorrelix.api.model.KeyBkgInfo
import com.lorrelix.api.model.KeyboardBkgInfo
import com.lorrelix.api.model.MiniSettingBean
import com.lorrelix.api.model.NewSkinListEntity
import com.lorrelix.api.model.OnlineDictInfo
import com.lorrelix.api.model.OnlineParamsBean
import com.lorrelix.api.model.OrderInfoBean
import com.lorrelix.api.model.QiNiuFileBean
import com.lorrelix.api.model.QuickTextResp
import com.lorrelix.api.model.ReceiveCoinBean
import com.lorrelix.api.model.ReportActiveBean
import com.lorrelix.api.model.ResultBean
import com.lorrelix.api.model.SearchResult
import com.lorrelix.api.model.ShareEntity
import com.lorrelix.api.model.SkinCategoryResp
import com.lorrelix.api.model.SkinListEntity
import com.lorrelix.api.model.SkinSingleResp
import com.lorrelix.api.model.SplashItem
import com.lorrelix.api.model.TaskConfigBean
import com.lorrelix.api.model.TaskFinishBean
import com.lorrelix.api.model.TaskHostBean
import com.lorrelix.api.model.TaskListBean
import com.lorrelix.api.model.TenorResp
import com.lorrelix.api.model.TranslateOpenResp
import com.lorrelix.api.model.UnsplashData
import com.lorrelix.api.model.UnsplashJson
import com.lorrelix.api.model.UpdateEntity
import com.lorrelix.api.model.UpdateRsp
import com.lorrelix.api.model.UploadTokenBean
import com.lorrelix.api.model.VipSkinListBean
import com.lorrelix.api.model.VovInfo
import com.lorrelix.api.model.XiaoNiuBean
import com.lorrelix.api.model.YamliTransliterationModel
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.common.util.info.DeviceIdUtil
import com.lorrelix.imageeditor.bean.CommonBean
import com.lorrelix.imageeditor.bean.QuoteCategoryBean
import com.lorrelix.imageeditor.bean.QuoteItemBean
import com.lorrelix.pic.model.OnlineAlbumResponse
import com.lorrelix.softkeyboard.skin.BaseResp
import com.lorrelix.softkeyboard.skin.Skin
import app.constants.ServerUrls
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ImeApiService {

    /**
     * The companion is named ApiConfig, so its members are reachable both as
     * ImeApiService.BASE_URL and as ImeApiService.ApiConfig.BASE_URL.
     */
    companion object ApiConfig {
        val BASE_URL = "http://turkey-ime.example/"
        /**
         * Copied once from ServerUrls.commonListUrl when the companion is first initialized, so a
         * later reassignment of that source does not change this value.
         */
        val ICON_BASE_URL: String = ServerUrls.commonListUrl
    }

    /**
     * A null appkey or subkey is dropped from the query string, while cur_vercode, being a
     * non-null Int, is always sent. For example, appkey "k", a null subkey and code 153 give
     * ?appkey=k&cur_vercode=153 appended to the given url.
     */
    @GET
    fun getVersion(
            @Url url: String?,
            @Query("appkey") appkey: String?,
            @Query("subkey") subkey: String?,
            @Query("cur_vercode") cur_vercode: Int
    ): Observable<UpdateRsp>?

    @GET
    fun getQuoteCategories(@Url url: String?): Observable<QuoteCategoryBean?>?

    @GET
    fun getQuoteItems(@Url url: String?): Observable<QuoteItemBean?>?

    @GET
    @Headers("Connection: close")
    fun getCommonBean(@Url url: String?): Observable<CommonBean?>?

    @GET
    fun getSkinList(
        @Url url: String?,
        @Query("number") number: Int,
        @Query("page") page: Int,
        @Query("version") version: String?,
        @Query("ylevel") ylevel: Int
    ): Observable<SkinListEntity?>?

    @FormUrlEncoded
    @POST
    fun getInfo(
        @Url url: String?,
        @FieldMap(encoded = true) params: Map<String?, String?>?
    ): Observable<InfoResponse?>

    /**
     * Despite its name, this sends a POST with a form-encoded body built from the map. Because
     * encoded = true, keys and values go out exactly as given, so the caller must percent-encode
     * them first. Retrofit rejects a map with a null key or a null value even though the type
     * allows them.
     */
    @FormUrlEncoded
    @POST
    fun get(
        @Url url: String?,
        @FieldMap(encoded = true) params: Map<String?, String?>?
    ): Observable<UpdateEntity?>?

    @FormUrlEncoded
    @POST
    fun translateSimple(
            @Url url: String?,
            @Field("client") client: String?,
            @Field("dt") dt1: String?,
            @Field("dt") dt2: String?,
            @Field("dt") dt3: String?,
            @Field("dt") dt4: String?,
            @Field("dt") dt5: String?,
            @Field("dt") dt6: String?,
            @Field("dt") dt7: String?,
            @Field("ie") ie: String?,
            @Field("oe") oe: String?,
            @Field("q") q: String?,
            @Field("sl") sl: String?,
            @Field("tl") tl: String?
    ): Observable<ResponseBody>

    /**
     * Takes the same query layout as translateGboard, plus per-call headers from the map. The five
     * dt arguments become repeated parameters in order, for example dt=t&dt=bd&dt=ex&dt=ld&dt=md,
     * and any null dt is skipped. dj is always sent because it is a non-null Int.
     */
    @GET
    fun translateWithHeaders(
        @Url url: String?,
        @HeaderMap headers: Map<String, String>?,
        @Query("client") client: String?,
        @Query("dt") dt1: String?,
        @Query("dt") dt2: String?,
        @Query("dt") dt3: String?,
        @Query("dt") dt4: String?,
        @Query("dt") dt5: String?,
        @Query("dj") dj: Int,
        @Query("sl") sl: String?,
        @Query("tl") tl: String?,
        @Query("hl") hl: String?,
        @Query("ie") ie: String?,
        @Query("oe") oe: String?,
        @Query("q") q: String?
    ): Observable<GboardTranslate>

    /**
     * Paging goes by count and start position; limit 20 with offset 40 produces
     * ?limit=20&offset=40. Both list and elements are nullable, so callers must null-check each
     * TranslateOpenResp.
     */
    @GET
    fun getTranslateOpenList(
        @Url url: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<CommonListBean<TranslateOpenResp?>?>?

    @GET
    @Headers("Connection: close")
    fun getYamliTransliteration(
        @Url url: String?,
        @Query("word") word: String?,
        @Query("tool") tool: String?,
        @Query("account_id") accountId: String?,
        @Query("prot") prot: String?,
        @Query("hostname") hostname: String?,
        @Query("path") path: String?,
        @Query("build") build: String?
    ): Call<YamliTransliterationModel?>?

    @GET
    suspend fun getExpressionItem(@Url url: String?): ExpressionItem?

    @GET
    fun getSplash(@Url url: String?): Observable<SplashItem?>?


    @GET
    fun getUnsplashData(
        @Url url: String,
        @Query("zpid") zpid: String,
        @Query("path") path: String,
        @Query("pkg") pkg: String
    ): Call<UnsplashData<String>>

    /**
     * The url has an absolute default, so callers usually pass only clientId, criteria, page and
     * perPage. For example page 2 with perPage 30 adds page=2&per_page=30 next to client_id and
     * query. The returned Call does nothing until execute or enqueue is invoked.
     */
    @GET
    fun unsplashSearch(
        @Url url: String = "https://api.unsplash.com/search/photos",
        @Query("client_id") clientId: String,
        @Query("query") criteria: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Call<List<UnsplashJson>>


    /**
     * The url may be absolute or relative; a relative one is resolved against the base URL the
     * Retrofit instance was built with.
     */
    @GET
    fun getOnlineParams(@Url url: String?): Observable<OnlineParamsBean?>?

    @POST
    fun getEmojiBase(@Url url: String?): Observable<EmojiBase?>?

    @GET
    fun getCommonList(@Url url: String): Call<CommonListBean<GamePkgInfo>>

    @POST
    fun getAlbums(
        @Url url: String?,
        @Query("page") page: Int,
        @Query("page_size") page_size: Int,
        @Query("vercode") vercode: Int,
        @Query("area") area: String?,
        @Query("pkg") pkg: String?
    ): Observable<OnlineAlbumResponse?>

    /**
     * Uses the same parameters as getAlbums plus group_name, but returns a Call. Even though the
     * type argument is non-null, Response.body() can still be null on an error status, so callers
     * must check it.
     */
    @POST
    fun searchAlbums(
        @Url url: String?,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("vercode") vercode: Int,
        @Query("area") area: String?,
        @Query("pkg") pkg: String?,
        @Query("group_name") group_name: String?
    ): Call<OnlineAlbumResponse>

    /**
     * Uses the same paging values as getAlbums, but here they travel as form fields in the POST
     * body instead of the query string. A null series_name is left out of the body.
     */
    @FormUrlEncoded
    @POST
    fun getSeriesAlbums(
        @Url url: String?,
        @Field("page") page: Int,
        @Field("page_size") pageSize: Int,
        @Field("vercode") vercode: Int,
        @Field("series_name") series_name: String?
    ): Observable<OnlineAlbumResponse?>?

    @POST
    fun getGifGroups(
        @Url url: String?,
        @Query("page") page: Int,
        @Query("page_size") page_size: Int,
        @Query("vercode") vercode: Int,
        @Query("area") area: String?,
        @Query("pkg") pkg: String?
    ): Call<GifGroupResponse>

    @GET
    fun downloadFile(@Url url: String?): Observable<ResponseBody?>

    /**
     * Declared exactly like downloadFile, so it also buffers the full body before the Observable
     * emits.
     */
    @GET
    fun download(@Url url: String?): Observable<ResponseBody?>

    /**
     * Unlike most methods here, the Observable itself is non-null; only the emitted
     * MiniSettingBean is typed as nullable.
     */
    @GET
    fun getMiniSettings(@Url url: String?): Observable<MiniSettingBean?>

    @get:GET("share/ime")
    val shareConfig: Observable<ShareEntity?>?

    @GET
    fun getOnlineDicts(@Url url: String?): Call<CommonListBean<OnlineDictInfo?>?>

    /**
     * Like the other list endpoints, this returns a CommonListBean wrapper whose items may each be
     * null, so consumers filter nulls before use.
     */
    @GET
    fun getKeyBackgrounds(@Url url: String?): Observable<CommonListBean<KeyBkgInfo?>?>?

    @GET
    fun getKeyboardBackgrounds(@Url url: String?): Observable<CommonListBean<KeyboardBkgInfo?>?>?

    @GET
    @Headers("Connection: close")
    fun getComboList(@Url url: String?): Observable<CommonListBean<ComboInfo?>?>?

    @GET
    fun getEffects(@Url url: String): Call<CommonListBean<EffectBean>>

    /**
     * Returns the quick-text list wrapped in the shared CommonListBean type, and may emit a null
     * list.
     */
    @GET
    fun getQuickTexts(@Url url: String?): Observable<CommonListBean<QuickTextResp?>?>?

    @GET
    @Streaming
    fun downloadStream(@Url url: String?): Call<ResponseBody>

    /**
     * The timestamp goes out as query parameter t on every call, so requests made at different
     * moments have different URLs. A null deviceId drops device_id from the query.
     */
    @GET
    fun getFeedbackReplies(
        @Url url: String?,
        @Query("device_id") deviceId: String?,
        @Query("t") timestamp: Long
    ): Observable<FeedResponse?>?


    @GET
    @Headers("Connection: close")
    fun getVovInfo(@Url url: String?): Observable<CommonListBean<VovInfo?>?>?

    @GET
    fun getSkinByName(
        @Url url: String?,
        @Query("lang") lang: String?,
        @Query("skin_name") skinName: String?,
        @Query("version") version: String?
    ): Observable<BaseResp<Skin?>?>?

    @POST
    fun submitSignedPost(
        @Url url: String?,
        @Body body: RequestBody?,
        @Header("topic") topic: String?,
        @Header("sign") sign: String?,
        @Header("ts") ts: String?
    ): Observable<ResultBean<Any>?>?

    @GET("api/list/get/")
    fun getAdList(
        @Query("topic") topic: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Call<ResultBean<ItemsMeta<AdInfo?>?>?>?

    //上传文件到七牛
    @Multipart
    @POST
    suspend fun uploadQiniuFile(
        @retrofit2.http.Url url: String,
        @retrofit2.http.Part token: MultipartBody.Part,
        @retrofit2.http.Part file: MultipartBody.Part
    ): QiNiuFileBean?

    @POST("api/gif_series_list")
    fun getGifSeries(@Query("vercode") vercode: Int): Observable<GifTypeEntity?>?

    @POST("api/gif_list")
    fun getGifList(
        @Query("id") id: Int,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("vercode") vercode: Int
    ): Observable<GifItemEntity?>?


    @GET
    suspend fun getTaskRequestHost(@Url url: String = "https://asia.api.example/ime_user_sa_cfg.json"): TaskHostBean?

    @FormUrlEncoded
    @POST
    suspend fun getOrderInfo(
        @Url url: String,
        @Header("X-CLI-ETOKEN") etoken: String,
        @Header("X-CLI-SIGNATURE") signature: String,
        @Header("X-CLI-TS") ts: Int,
        @Field("d") param: String
    ): OrderInfoBean?

    @FormUrlEncoded
    @POST
    suspend fun getAccountInfo(
        @Url url: String,
        @Header("X-CLI-ETOKEN") etoken: String,
        @Header("X-CLI-SIGNATURE") signature: String,
        @Header("X-CLI-TS") ts: Int, @Field("d") param: String
    ): AccountInfoBean?

    @POST
    @FormUrlEncoded
    fun registerFcmToken(
        @Url url: String?, @Field("id") id: String?,
        @Field("token") token: String?, @Field("version") version: String?,
        @Field("sdkVersion") sdkVersion: String?,
        @Field("channel") channel: String?, @Field("packageName") pkg: String?
    ): Observable<FcmResult?>?


    @FormUrlEncoded
    @POST
    suspend fun finishTask(
        @Url url: String?, @Header("X-CLI-ETOKEN") etoken: String,
        @Header("X-CLI-SIGNATURE") signature: String,
        @Header("X-CLI-TS") ts: Int, @Field("d") param: String
    ): TaskFinishBean?

    @FormUrlEncoded
    @POST
    suspend fun getTaskList(
        @Url url: String, @Header("X-CLI-ETOKEN") etoken: String,
        @Header("X-CLI-SIGNATURE") signature: String,
        @Header("X-CLI-TS") ts: Int,
        @Field("d") param: String
    ): TaskListBean?

    @GET
    fun getMoreDicts(
        @Url url: String?,
        @Query("keyboardVersion") keyboardVersion: Int,
        @Query("languages") languages: Array<String?>?,
        @QueryMap dictVersions: Map<String?, Int?>?
    ): Observable<MoreDictList?>?

    @GET
    suspend fun getInputPreviewAd(@Url url: String): InputPreviewAdBean?

    @FormUrlEncoded
    @POST
    fun translateXiaoNiu(
        @Url url: String?,
        @Field("from") from: String?,
        @Field("to") to: String?,
        @Field("apikey") apikey: String?,
        @Field("src_text") srcText: String?
    ): Observable<XiaoNiuBean?>?

    @GET
    fun getSkinListTopN(
        @Url url: String?,
        @Query("page") page: Int,
        @Query("number") number: Int,
        @Query("top_n") top_n: Int,
        @Query("lang") lang: String?,
        @Query("version") version: Int,
        @Query("area") area: String?,
        @Query("pkg") pkg: String?
    ): Observable<NewSkinListEntity?>?


    @GET
    fun getCategories(
        @Url url: String?,
        @Query("page") page: Int,
        @Query("number") number: Int, @Query("top_n") top_n: Int,
        @Query("lang") lang: String?,
        @Query("version") version: String?,
        @Query("area") area: String?,
        @Query("pkg") pkg: String?, @Query("ylevel") ylevel: Int
    ): Call<NewSkinListEntity?>?

    @GET
    fun getSkinDetail(
        @Url url: String?, @Query("lang") lang: String, @Query("number") number: Int,
        @Query("page") page: Int, @Query("version") version: Int,
        @Query("query") query: String, @Query("area") area: String, @Query("pkg") pkg: String,
        @Query("ylevel") ylevel: Int
    ): Call<SkinSingleResp>

    /**
     * version is a String here, while getSkinDetail and getSkinCategories take it as an Int;
     * either way Retrofit writes it as text in the query. category_id and ylevel are always sent.
     */
    @GET
    fun getCategorySkins(
        @Url url: String?, @Query("number") number: Int,
        @Query("page") page: Int, @Query("version") version: String?,
        @Query("category_id") category_id: Int, @Query("area") area: String?,
        @Query("pkg") pkg: String?, @Query("ylevel") ylevel: Int
    ): Observable<SkinSingleResp?>?

    @GET
    fun getSkinCategories(
        @Url url: String?,
        @Query("version") version: Int,
        @Query("lang") lang: String?,
        @Query("pkg") pkg: String?,
        @Query("ylevel") ylevel: Int
    ): Observable<SkinCategoryResp?>?

    @FormUrlEncoded
    @POST
    fun reportDeviceInfo(
        @Url url: String?,
        @Field("version") version: String?,
        @Field("device_id") deviceId: String?,
        @Field("channel") channel: String?,
        @Field("model") model: String?,
        @Field("imsi") imsi: String?,
        @Field("imei") imei: String?,
        @Field("contact") contact: String?,
        @Field("phonetype") phonetype: String?,
        @Field("msg") msg: String?,
        @Field("screenshot") screenshot: MutableList<String?>?,
        @Field("log_key") logKey: String?
    ): Observable<ResponseBody?>?


    @FormUrlEncoded
    @POST
    suspend fun verifyInAppPurchase(
        @Url url: String?,
        @Header("X-CLI-ETOKEN") token: String,
        @Header("X-CLI-SIGNATURE") signature: String,
        @Header("X-CLI-TS") ts: Int,
        @Field("d") info: String
    ): InAppRspBean?


    @FormUrlEncoded
    @POST
    suspend fun reportActive(
        @Url url: String,
        @Header("X-CLI-ETOKEN") token: String,
        @Header("X-CLI-SIGNATURE") signature: String,
        @Header("X-CLI-TS") ts: Int,
        @Field("d") info: String
    ): ReportActiveBean?


    /**
     * 兑换硬币
     */
    @FormUrlEncoded
    @POST
    suspend fun exchangeCoin(
        @Url url: String,
        @Header("X-CLI-ETOKEN") token: String,
        @Header("X-CLI-SIGNATURE") signature: String,
        @Header("X-CLI-TS") ts: Int,
        @Field("d") params: String
    ): ExchangeCoinBean?


    /**
     * 兑换硬币列表
     */
    @FormUrlEncoded
    @POST
    suspend fun getExchangeHistory(
        @Url url: String,
        @Header("X-CLI-ETOKEN") etoken: String,
        @Header("X-CLI-SIGNATURE") signature: String,
        @Header("X-CLI-TS") ts: Int,
        @Field("d") param: String
    ): ExchangeHistoryBean?


    /**
     * 领取硬币
     */
    @FormUrlEncoded
    @POST
    suspend fun receiveCoin(
        @Url url: String,
        @Header("X-CLI-ETOKEN") etoken: String,
        @Header("X-CLI-SIGNATURE") signature: String,
        @Header("X-CLI-TS") ts: Int, @Field("d") param: String
    ): ReceiveCoinBean?


    @FormUrlEncoded
    @POST
    suspend fun getEToken(@Url url: String,@Field("d") param: String): ETokenBean?

    @GET
    fun getRawResponse(@Url url: String?): Observable<ResponseBody?>?

    @FormUrlEncoded
    @POST
    suspend fun getTaskConfig(@Url url: String?,@Field("d") param: String="{}"): TaskConfigBean?

    @GET
    fun translateGboard(
        @Url url: String?,
        @Query("client") client: String?,
        @Query("dt") dt1: String?,
        @Query("dt") dt2: String?,
        @Query("dt") dt3: String?,
        @Query("dt") dt4: String?,
        @Query("dt") dt5: String?,
        @Query("dj") dj: Int,
        @Query("sl") sl: String?,
        @Query("tl") tl: String?,
        @Query("hl") hl: String?,
        @Query("ie") ie: String?,
        @Query("oe") oe: String?,
        @Query("q") q: String?
    ): Observable<GboardTranslate>

    /**
     * All three parameters have defaults, so a bare getVipSkinList() requests the fixed price-list
     * URL with lang=saudi and the fixed pkg value. Passing any argument overrides only that one.
     */
    @GET
    suspend fun getVipSkinList(@Url url:String="https://ime-skin.example/api/skin/price_list/",
                               @Query("lang") lang:String="saudi",@Query("pkg") pkg:String="com.example.softkeyboard.turkey"):VipSkinListBean?


    @GET
    fun searchTenorGifs(
        @Url url: String?,
        @QueryMap headers: Map<String, String>,
        @Query("q") query: String,
        @Query("limit") limit: Int,
        @Query("pos") next: String
    ): Call<TenorResp<SearchResult>>

    @GET
    fun searchTenorSuggestions(
        @Url url: String?,
        @QueryMap headers: Map<String, String>,
        @Query("q") query: String,
        @Query("limit") limit: Int
    ): Call<TenorResp<String>>

    /**
     * Only fileType and fileSize have no default, so a typical call is getUploadToken(fileType =
     * "zip", fileSize = 1024). That sends auth, usage=ime_log, the device id as zpid,
     * file_type=zip and file_size=1024 to the default URL. If the device id lookup returns null,
     * zpid is simply omitted.
     */
    @GET
    suspend fun getUploadToken(
        @Url url: String = "https://turkey-appcenter.example/api/token/qn_v2/",
        @Query("auth") auth: String = "com.example.softkeyboard.turkey",
        @Query("usage") usage: String = "ime_log",
        @Query("zpid") zpid: String? = DeviceIdUtil.getDeviceId(BaseApp.instance),
        @Query("file_type") fileType:String,
        @Query("file_size") fileSize:Int
    ): UploadTokenBean?


    @Headers("Content-Encoding: gzip")
    @POST
    suspend fun postGzipData(
        @retrofit2.http.Url url: String? = "https://ime-skin.example/api/report/exception/",
        @retrofit2.http.Body body: RequestBody?,
    ): ResponseBody?

    @FormUrlEncoded
    @POST
    suspend fun reportSkinError(
        @retrofit2.http.Url url: String? = "https://ime-skin.example/api/report/exception/",
        @Field("data") data: String?,
        @Field("zpid") zpid: String? = DeviceIdUtil.getDeviceId(BaseApp.instance),
        @Field("pkg") pkg: String? = "com.example.softkeyboard.turkey",
        @Field("ver_code") vercode: Int = 153,
        @Field("type") type: String = "skin"
    ): ResponseBody?

    @GET
    suspend fun testWithCache(
        @Url url: String, @Query("uid") uuid: String? = DeviceIdUtil.getDeviceId(BaseApp.instance),
        @Query("pkg") pkg: String? = "com.example.softkeyboard.turkey"
    ): ResponseBody?

    @GET
    suspend fun testNoCache(
        @Url url: String, @Query("t1") t1: Long, @Query("uid") uuid: String? = DeviceIdUtil.getDeviceId(BaseApp.instance),
        @Query("pkg") pkg: String? = "com.example.softkeyboard.turkey"
    ): ResponseBody?

    @GET
    suspend fun testOrigin(
        @Url url: String, @Query("t1") t1: Long,@Query("t2") t2: Long, @Query("uid") uuid: String? = DeviceIdUtil.getDeviceId(BaseApp.instance),
        @Query("pkg") pkg: String? = "com.example.softkeyboard.turkey"
    ): ResponseBody?

}
