/*
 * Asks the update service whether a newer version exists and, if one does, opens the update screen
 * with its details. checkUpdate builds the request and runs it on the IO scheduler. The response
 * is delivered on the main thread to an observer that checks the result code before it reads any
 * version fields.
 */
package com.lorrelix.update

import com.lorrelix.api.ApiClient
import com.lorrelix.api.model.UpdateRsp
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.base.BaseObserver
import com.lorrelix.baselibrary.utils.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object UpdateChecker {
    @JvmStatic
    fun checkUpdate() {
        val observable = ApiClient.service().getVersion(
            "https://ver.vendor.example/api/app/get_version/",
            "com.lorrelix.softkeyboard.turkey",
            AppUtils.getChannel(BaseApp.mContext),
            153
        )
        // The safe calls skip the subscription when getVersion returns null. Observing on the main
        // thread makes the activity launch in onNext run on that thread.
        observable?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : BaseObserver<UpdateRsp>() {
                override fun onNext(value: UpdateRsp) {
                    super.onNext(value)
                    // The update screen opens only when the result is 0 and has_new is set. For
                    // any other response, nothing further happens here.
                    if (value.result == 0 &&
                        value.data.has_new
                    ) {
                        val info = value.data.ver_info
                        LorrelixUpdateActivity.show(
                            BaseApp.mContext,
                            info.new_vername,
                            info.pkg_size,
                            info.down_url,
                            info.change_log
                        )
                    }
                }

            })
    }
}
