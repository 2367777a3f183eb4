/*
 * Loads the user's saved keyboard skins on a background thread and delivers them to the view.
 * loadLocalSkins runs getLocalSkin on the io scheduler, then posts the list to showSkins, or the
 * error message to showError, on the main thread. The subscription is registered with
 * DisposableManager and removed again in onDestroy. onDestroy also clears view, so later callbacks
 * are dropped by the view?. calls.
 */
package com.lorrelix.customskin.me

import android.content.Context
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.DisposableManager
import com.lorrelix.baselibrary.utils.DeviceUtil
import com.lorrelix.softkeyboard.skin.Skin
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class MyCustomSkinPresenter(var view: MySkinContract.MySkinView?) : MySkinContract.Presenter {

    var subscription: Disposable? = null

    override fun onDestroy() {
        DisposableManager.remove(subscription)
        view = null
    }

    override fun loadLocalSkins() {
        // The value 1 only starts the chain, and map ignores it; getLocalSkin does the actual work
        // on the io thread.
        subscription = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map {
                    return@map getLocalSkin(BaseApp.instance)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<List<Skin>>() {
                    override fun onNext(skins: List<Skin>) {
                        view?.showSkins(skins)
                    }

                    override fun onError(e: Throwable) {
                        view?.showError(e.message ?: "")
                    }

                    override fun onComplete() {
                    }
                })
        DisposableManager.add(subscription)
    }

    /**
     * 获取本地的键盘皮肤
     *
     * @param context Context
     * @return List<Skin>
     */
    private fun getLocalSkin(context: Context): MutableList<Skin> {
        val items = KeyboardSkinManager.loadSkins(context, DeviceUtil.getCustomSkinDir(context))
        // Sorts newest first by publish_time; for example, times 5, 9 and 7 become 9, 7, 5. Equal
        // times compare as 0, and because sortWith is a stable sort, those skins keep their loaded
        // order.
        items.sortWith(object : Comparator<Skin> {
            override fun compare(o1: Skin, o2: Skin): Int {
                if (o2.publish_time > o1.publish_time) return 1
                else if (o2.publish_time < o1.publish_time) return -1
                return 0
            }
        })
        //在list的最开始插入一个空的Skin
        items.add(0, Skin())
        // Because of the insert, the first element is always the blank Skin, so even an empty
        // directory yields a list of size one.
        return items
    }

}
