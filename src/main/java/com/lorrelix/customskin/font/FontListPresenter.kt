/*
 * Builds a fixed catalogue of English and Latin font choices off the main thread and hands it to
 * the view. loadFonts wraps emitFontList in an Observable that runs on the io scheduler and
 * delivers results on the Android main thread. The single list goes to showFontList, and any
 * failure goes to showError as a message. The Disposable captured in onSubscribe is the only
 * shared state, and onDestroy disposes it so a late result is not delivered. Each entry is marked
 * selected by comparing its name with the font name stored in preferences.
 */
package com.lorrelix.customskin.font

import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.PrefsUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import model.FontBean

class FontListPresenter(val view: FontListContract.FontListView) : FontListContract.Presenter {
    /**
     * Holds the subscription from the most recent loadFonts call; each call replaces it.
     */
    private var disposable: Disposable? = null

    override fun onDestroy() {
        disposable?.dispose()
    }

    override fun loadFonts() {
        Observable.create<List<FontBean>>({ emitFontList(this, it) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<FontBean>> {
                    override fun onSubscribe(d: Disposable) {
                        // Kept so that onDestroy can cancel a load that is still pending.
                        disposable = d
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(value: List<FontBean>) {
                        view?.showFontList(value)
                    }

                    override fun onError(e: Throwable) {
                        // A null message becomes an empty string, so showError always gets a
                        // non-null string.
                        view?.showError(e.message ?: "")
                    }

                })
    }

    /**
     * Runs on the io thread. It emits the whole list once and then completes, and any exception
     * thrown while building the list is passed to onError instead of escaping the emitter.
     */
    private fun emitFontList(presenter: FontListPresenter, emitter: ObservableEmitter<List<FontBean>>) {
        try {
            emitter.onNext(presenter.buildFontList())
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    private fun drawableIdFromStringRes(strRes: Int): Int {
        val context = BaseApp.instance
        // Uses the text of the string resource as a drawable name within the given package;
        // getIdentifier returns 0 when no drawable of that name exists there.
        return context.resources.getIdentifier(context.getString(strRes), "drawable", "com.lorrelix.softkeyboard.turkey")
    }

    private fun drawableIdFromName(name: String): Int {
        val context = BaseApp.instance
        return context.resources.getIdentifier(name, "drawable", "com.lorrelix.softkeyboard.turkey")
    }

    /**
     * Exactly one entry is selected when the stored name matches one of these names. For example,
     * a stored "latin_c.ttf" marks only that entry, and a value that matches no entry leaves every
     * entry unselected.
     */
    private fun buildFontList(): List<FontBean> {
        val list = arrayListOf<FontBean>()

        // When nothing is stored, the default "defaultEn" makes the first entry the selected one.
        val currentFont = PrefsUtil.getString(BaseApp.instance, "DEFAULT_EN_FONT", "defaultEn")
        list.add(FontBean(1, 1128, "defaultEn", drawableIdFromName("en_default_custom"), "defaultEn" == currentFont))
        list.add(FontBean(1, 1128, "en_a.ttf", drawableIdFromName("en_a_custom"), "en_a.ttf" == currentFont))
        list.add(FontBean(1, 1128, "en_c.ttf", drawableIdFromName("en_c_custom"), "en_c.ttf" == currentFont))
        list.add(FontBean(1, 1128, "en_ke.otf", drawableIdFromName("en_ke_custom"), "en_ke.otf" == currentFont))
        list.add(FontBean(1, 1128, "en_ku.otf", drawableIdFromName("en_ku_custom"), "en_ku.otf" == currentFont))
        list.add(FontBean(1, 1128, "latin_a.ttf", drawableIdFromName("latin_a_custom"), "latin_a.ttf" == currentFont))
        list.add(FontBean(1, 1128, "latin_c.ttf", drawableIdFromName("latin_c_custom"), "latin_c.ttf" == currentFont))
        list.add(FontBean(1, 1128, "latin_d.ttf", drawableIdFromName("latin_d_custom"), "latin_d.ttf" == currentFont))
        list.add(FontBean(1, 1128, "latin_e.ttf", drawableIdFromName("latin_e_custom"), "latin_e.ttf" == currentFont))
        list.add(FontBean(1, 1128, "latin_g.ttf", drawableIdFromName("latin_g_custom"), "latin_g.ttf" == currentFont))
        list.add(FontBean(1, 1128, "latin_h.ttf", drawableIdFromName("latin_h_custom"), "latin_h.ttf" == currentFont))
        list.add(FontBean(1, 1128, "latin_i.ttf", drawableIdFromName("latin_i_custom"), "latin_i.ttf" == currentFont))
        return list
    }
}
