/*
 * Shows a keyboard's list of saved text items, where tapping one types it into the current field
 * and each item has a per-item menu with delete, edit, share and a full view. attachKeyboard must
 * run first: it installs the shared adapter and makes this view receive item clicks, child clicks
 * and long clicks, which the handlers below route into popups, commits or delayed deletes.
 * Deleting is two-stage: a 3-second timer is stored on the item, an undo toast slides over the
 * row, and undo or an immediate delete cancels that timer. Subclasses supply the page name for
 * analytics, release their resources on detach, and handle the delete, lock and edit hooks.
 */
package com.lorrelix.puick

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.annotation.DrawableRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.DimenUtils
import com.lorrelix.baselibrary.utils.EventBuilder
import com.lorrelix.baselibrary.utils.ResourceUtils
import com.lorrelix.common.util.ViewUtils
import com.lorrelix.ime.LorrelixSoftKeyboard
import com.lorrelix.puick.paste.ShowSingleView
import com.lorrelix.quicktext.QuickLayout
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager
import com.lorrelix.softkeyboard.turkey.R
import com.lorrelix.util.ShareUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

abstract class PuickPageView : RecyclerView, LifecycleOwner,
        BaseQuickAdapter.OnItemLongClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {
    protected var mSoftKeyboard: LorrelixSoftKeyboard? = null
    /**
     * Holds only the most recently opened popup, so dismissPopupWindow and detach close that one.
     */
    private var mPopupWindow: PopupWindow? = null

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
    }

    /**
     * Driven by window attach and detach below, so observers registered on this view live only
     * while it is attached.
     */
    private val mLifecycleRegistry = LifecycleRegistry(this)
    /**
     * Skin text colour, with a fixed fallback when the skin lacks the key; used to tint popup
     * icons whenever the skin's own popup colour is missing or the skin lookup fails.
     */
    protected val mTextColor: Int =
        KeyboardSkinManager.getColor("color_candidates_popup_text", -0xab9f91)
    val mAdapter: PuickPageAdapter = PuickPageAdapter(R.layout.puick_page_item)


    /**
     * Assigned in both constructors rather than at declaration, so it is set before any member
     * reads it.
     */
    val mContext: Context

    abstract fun releaseResources()
    abstract val pageName: String

    /**
     * 是否可编辑
     */
    open val isEditable: Boolean
        get() = false


    /**
     * 绑定键盘并设置列表
     *
     * @param keyboard 键盘组件
     */
    open fun attachKeyboard(keyboard: LorrelixSoftKeyboard?) {
        // Stored first so click handlers and onItemLongClickWithSource can commit text or reach
        // the quick layout; while it is null, taps are only logged and long presses return false.
        mSoftKeyboard = keyboard
        setAdapter(mAdapter)
        layoutManager = LinearLayoutManager(mContext)
        mAdapter.onItemLongClickListener = this
        mAdapter.onItemChildClickListener = this
        mAdapter.onItemClickListener = this
    }

    protected fun dismissPopupWindow() {
        mPopupWindow?.dismiss()
    }


    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }

    fun shareContent(content: String) {
        ShareUtils.shareText(mContext, content)
        EventBuilder(mContext).setEventName(pageName).put("event", "分享").submit()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A fresh LifecycleRegistry moving straight to RESUMED also dispatches the create and
        // start events, so observers see a full start-up on attach.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Moves observers to DESTROYED before subclass resources are released and the popup is
        // closed, so nothing left on the page outlives the window.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        releaseResources()
        mPopupWindow?.dismiss()
        mPopupWindow = null
    }


    /**
     * 设置主题色
     */
    private fun getTintedDrawable(@DrawableRes drawableId: Int, color: Int): Drawable {
        // Loads the drawable through the skin manager with the application context and no skin
        // key, then tints it so each popup icon matches the chosen colour.
        val drawable = KeyboardSkinManager.getDrawable(
            BaseApp.instance,
            null,
            drawableId
        )
        return KeyboardSkinManager.tintDrawable(
            drawable, color
        )
    }

    private fun onDeleteClick(adapter: PuickPageAdapter, view: View, position: Int) {
        val pageBean = adapter.data[position]
        // Cancels the pending 3-second delete so it cannot fire a second time after this immediate
        // delete.
        if (pageBean.disposable != null && !pageBean.disposable!!.isDisposed) {
            pageBean.disposable?.dispose()
        }
        pageBean.disposable = null
        // Passes false so the hook and its analytics can tell a user-confirmed delete from one
        // fired by the timer.
        onDeleteTimeout(pageBean.id, false)
    }

    /**
     * 显示弹窗
     */
    private fun showPastePopup(adapter: PuickPageAdapter, anchor: View, position: Int) {
        val pageBean = adapter.data[position]
        // Per-item flag, cleared by the dismiss listener below, so repeated taps on the same row's
        // more button open only one popup.
        if (pageBean.isPopupShowing) {
            // 弹窗已经展示
            return
        }
        pageBean.isPopupShowing = true
        val popupWindow = PopupWindow(mContext)
        mPopupWindow = popupWindow

        val popupView =
            LayoutInflater.from(mContext).inflate(R.layout.paste_popup, this, false)
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height =
            ResourceUtils.getDimension(R.dimen.paste_item_popup).toInt()
        popupWindow.contentView = popupView
        popupWindow.isOutsideTouchable = true
        val delete = popupView.findViewById<ImageView>(R.id.delete)
        val pasteEdit = popupView.findViewById<ImageView>(R.id.paste_edit)
        val pasteShare = popupView.findViewById<ImageView>(R.id.paste_share)
        val pasteMore = popupView.findViewById<ImageView>(R.id.paste_more_full)
        // Any exception from the skin lookups drops to the catch branch, which tints with
        // mTextColor and uses bundled backgrounds instead.
        try {
            // 获取 popup 背景
            val popupBkg = KeyboardSkinManager.getDrawable(
                mContext,
                "bkg_popup_independence", 0
            )
            var popupSrc = KeyboardSkinManager.getColor(
                "color_popup_independence_src", 0
            )
            // Zero means the skin has no popup icon colour, so the page text colour is used.
            if (popupSrc == 0) {
                popupSrc = mTextColor
            }
            // 设置viewId 的图标
            delete.setImageDrawable(
                getTintedDrawable(R.drawable.paste_delete, popupSrc)
            )
            pasteEdit.setImageDrawable(
                getTintedDrawable(R.drawable.paste_edit, popupSrc)
            )
            pasteShare.setImageDrawable(
                getTintedDrawable(R.drawable.paste_share, popupSrc)
            )
            pasteMore.setImageDrawable(
                getTintedDrawable(R.drawable.paste_full, popupSrc)
            )
            ViewUtils.setBackground(popupView, popupBkg)
        } catch (e: Exception) {
            delete.setImageDrawable(
                getTintedDrawable(R.drawable.paste_delete, mTextColor)
            )

            pasteEdit.setImageDrawable(
                getTintedDrawable(R.drawable.paste_edit, mTextColor)
            )
            pasteShare.setImageDrawable(
                getTintedDrawable(R.drawable.paste_share, mTextColor)
            )
            pasteMore.setImageDrawable(
                getTintedDrawable(R.drawable.paste_full, mTextColor)
            )
            popupWindow.setBackgroundDrawable(
                mContext.getResources().getDrawable(R.drawable.paste_popup_bkg)
            )
            ViewUtils.setBackground(
                popupView, KeyboardSkinManager.getDrawable(
                    mContext, "bkg_candidates_pressed.png",
                    com.lorrelix.emojicon.R.drawable.bkg_candidates_pressed
                )
            )
        }

        delete.setOnClickListener {
            popupWindow.dismiss()
            // Uses the position captured when the popup opened; scheduleDeleteFromView checks it
            // is still within the data.
            scheduleDeleteFromView(adapter, position)
            EventBuilder(mContext).setEventName(pageName).put("event", "点击删除").submit()
        }
        pasteEdit.setOnClickListener {
            popupWindow.dismiss()
            onEditClick(adapter, position)
        }
        pasteShare.setOnClickListener {
            popupWindow.dismiss()
            shareContent(pageBean.content)
        }
        pasteMore.setOnClickListener {
            popupWindow.dismiss()
            // Reuses the long-press viewer, but logs the more-button label as the source instead
            // of the long-press one.
            onItemLongClickWithSource(adapter, anchor, position, "更多")
        }
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        // Lifts the popup so its top sits one popup height above the anchor, then lowers it by a
        // fifth of an item height; with anchor y 500, popup height 120 and item height 100 this
        // gives 500 - 120 + 20 = 400.
        location[1] =
            (location[1] - ResourceUtils.getDimension(R.dimen.paste_item_popup)
                    + ResourceUtils.getDimension(R.dimen.paste_item) * 0.2).toInt()
        // Converts x into an offset from the right edge, because the popup is shown with
        // Gravity.RIGHT; with screen width 1080, anchor x 900 and anchor width 80 this gives 1080
        // - 900 - 40 = 140, lining the popup's right edge up with the anchor's centre.
        location[0] =
            DimenUtils.getScreenWidth(mContext) - location[0] - anchor.getWidth() / 2
        popupWindow.showAtLocation(this, Gravity.TOP or Gravity.RIGHT, location[0], location[1])
        popupWindow.setOnDismissListener { pageBean.isPopupShowing = false }
    }

    /**
     * Called with timeEnd true when the 3-second timer fires and false on an immediate delete;
     * this base version only logs, so subclasses that remove the item should override it and call
     * super.
     */
    open fun onDeleteTimeout(id: Int, timeEnd: Boolean) {
        EventBuilder(mContext).setEventName(pageName)
            .put("event", if (timeEnd) "时间到删除" else "时间未到删除").submit()
    }


    /**
     * 撤销删除
     */
    private fun onUndoClick(adapter: PuickPageAdapter, anchor: View, position: Int) {
        // Slides the undo toast off the row before the flag and timer are cleared.
        animateItemToast(adapter, position, false, true)
        val pageBean = adapter.data[position]
        pageBean.isShowUndo = false
        // Disposing the timer is what cancels the scheduled delete; without it onDeleteTimeout
        // would still fire after undo.
        if (pageBean.disposable != null && !pageBean.disposable!!.isDisposed) {
            pageBean.disposable?.dispose()
        }
        pageBean.disposable = null
        EventBuilder(mContext).setEventName(pageName).put("event", "撤销删除").submit()
    }

    private fun animateItemToast(
            adapter: PuickPageAdapter,
            position: Int,
            isToast: Boolean,
            animate: Boolean
    ) {
        // Both lookups return null when the row is not currently bound on screen, and then nothing
        // changes visually; the item's isShowUndo flag still records the state.
        val toastView = adapter.getViewByPosition(
            this,
            position,
            R.id.puick_item_toast
        )
        val contentView = adapter.getViewByPosition(
            this,
            position,
            R.id.puick_item_content
        )
        if (toastView != null && contentView != null) {
            // Without animation, the content and toast views simply swap visibility.
            if (!animate) {
                contentView.visibility = if (isToast) View.GONE else View.VISIBLE
                toastView.visibility = if (isToast) View.VISIBLE else View.GONE
                return
            }
            val displayWidth =
                mContext.resources.displayMetrics.widthPixels
            try {
                // Showing: the toast is made visible first, then slides in from the right screen
                // edge to its resting place over 300 ms.
                if (isToast) {
                    contentView.visibility = if (isToast) View.GONE else View.VISIBLE
                    toastView.visibility = if (isToast) View.VISIBLE else View.GONE
                    ObjectAnimator.ofFloat(
                        toastView,
                        "translationX",
                        displayWidth.toFloat(),
                        0f
                    ).apply {
                        duration = 300
                        repeatCount = 0
                        repeatMode = ObjectAnimator.REVERSE
                        start()
                    }
                } else {
                    // Hiding: the toast slides out to the right, and the content is shown again
                    // only when the animation ends, so the row is never left blank in the middle
                    // of the slide.
                    ObjectAnimator.ofFloat(
                        toastView,
                        "translationX",
                        0f,
                        displayWidth.toFloat()
                    ).apply {
                        duration = 300
                        repeatCount = 0
                        repeatMode = ObjectAnimator.REVERSE
                        start()
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                contentView.visibility = if (isToast) View.GONE else View.VISIBLE
                                toastView.visibility = if (isToast) View.VISIBLE else View.GONE
                            }
                        })
                    }
                }
            } catch (e: Exception) {
                // If the animator setup throws, falls back to the plain visibility swap so the row
                // still ends in the requested state.
                try {
                    contentView.visibility = if (isToast) View.GONE else View.VISIBLE
                    toastView.visibility = if (isToast) View.VISIBLE else View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
        }
    }


    /**
     * Hook for the lock item in the long-press viewer, which passes the item's id and the inverted
     * lock state; the base version does nothing.
     */
    open fun onLockChanged(id: Int, locked: Boolean) {

    }


    /**
     * 可实现编辑方法
     */
    open fun onEditClick(adapter: PuickPageAdapter, position: Int) {
        if (mSoftKeyboard != null) {
            // Closes the keyboard's quick layout before editing; subclasses that override this may
            // call super to keep this step.
            mSoftKeyboard!!.removeQuickLayout()
        }
        EventBuilder(mContext).setEventName(pageName).put("event", "编辑").submit()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Drops clicks with a null view or a stale position outside the data.
        if (view == null || position < 0 || position >= mAdapter.data.size) {
            return
        }
        // Routes by the clicked child view: the delete button inside the toast, the more button
        // that opens the popup, and the undo button.
        when (view.id) {
            R.id.puick_item_deleted -> onDeleteClick(mAdapter, view, position)
            R.id.puick_more -> {
                showPastePopup(mAdapter, view, position)
                EventBuilder(mContext).setEventName(pageName).put("event", "更多").submit()
            }
            R.id.puick_item_undo -> {
                onUndoClick(mAdapter, view, position)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (view != null && position >= 0 && position < mAdapter.data.size) {
            EventBuilder(mContext).setEventName(pageName)
                .put("commit_position", "" + position)
                .put("event", "点击上屏").submit()
            if (mSoftKeyboard != null) {
                val pageBean = mAdapter.data[position]
                // Clears any composing text first so the stored content is committed on its own
                // rather than merged into an unfinished composition.
                mSoftKeyboard!!.clearComposingText()
                mSoftKeyboard!!.commitString(pageBean.content)
            }
        }
    }

    fun onItemLongClickWithSource(
        adapter: BaseQuickAdapter<*, *>?,
        anchor: View?,
        position: Int,
        source: String
    ): Boolean {
        // Returning false leaves the long press unconsumed when there is no anchor, the position
        // is stale, or there is no keyboard or quick layout to host the viewer.
        if (anchor == null || position < 0 || position >= this.mAdapter.data.size) {
            return false
        }
        val keyboard = mSoftKeyboard
        if (keyboard == null) {
            return false
        }
        if (keyboard.quickLayout == null) {
            return false
        }
        val pageBean = this.mAdapter.data[position]
        // The viewer is sized from this view, not the screen; an 1000 by 500 page gives 800 by
        // 450.
        val popupWidth: Int = (width * 0.8f).toInt()
        val popupHeight: Int = (height * 0.9f).toInt()
        val singleView = ShowSingleView(mContext)
        val content = pageBean.content
        val quickLayout: QuickLayout = mSoftKeyboard!!.quickLayout!!
        singleView.show(
            popupWidth,
            popupHeight,
            content,
            quickLayout,
            isEditable,
            pageBean.isLocked
        ) { itemId ->
            when (itemId) {
                R.id.edit -> onEditClick(
                    mAdapter,
                    position
                )
                // Sends the inverted lock state, so the subclass receives the value the item
                // should become.
                R.id.lock -> onLockChanged(
                    pageBean.id,
                    !pageBean.isLocked
                )

                R.id.paste_delete -> {
                    scheduleDeleteFromView(
                        mAdapter,
                        position
                    )
                    EventBuilder(mContext).setEventName(pageName)
                        .put("event", "点击删除").submit();
                }
                R.id.send -> {
                    EventBuilder(mContext).setEventName(pageName)
                        .put("event", "气泡发送").submit();
                    val softKeyboard = mSoftKeyboard
                    if (softKeyboard != null) {
                        softKeyboard.clearComposingText();
                        softKeyboard.commitString(pageBean.content)
                    }
                }
                R.id.share -> shareContent(pageBean.content)
            }
        }
        // Logs the source label given by the caller, so long presses and more-button opens are
        // counted apart.
        EventBuilder(mContext).setEventName(pageName).put("event", source).submit()
        return true
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) =
        onItemLongClickWithSource(adapter, view, position, "长按查看")

    /**
     * 显示撤销提示，3 秒后执行删除
     */
    private fun scheduleDeleteFromView(adapter: PuickPageAdapter, position: Int) {
        // Guards against positions that went stale after the menu was shown.
        if (position < 0 || position >= adapter.data.size) {
            return
        }
        val pageBean = adapter.data[position]
        pageBean.isShowUndo = true
        animateItemToast(adapter, position, true, true)
        // Disposes any earlier timer on this item so a second delete request restarts the 3-second
        // wait instead of running two timers.
        pageBean.disposable?.dispose()
        pageBean.disposable = null
        // Captures the id rather than the position, because rows may shift during the 3 seconds
        // and the position could then point at another item.
        val key = pageBean.id
        pageBean.disposable =
            Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : io.reactivex.observers.DisposableObserver<Long>() {
                    override fun onNext(aLong: Long) {
                        onDeleteTimeout(key, true)
                    }

                    override fun onError(e: Throwable) {
                        // On a timer error the list is refreshed from its data instead of deleting
                        // anything.
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onComplete() {
                    }
                })
    }

}
