/*
 * Binds one board row. When an item is hidden, its text is replaced by the locked label. The
 * normal content and the undo toast swap visibility on isShowUndo, and the more button is shown
 * only for hidden rows. Clicks on the more, delete and undo views go to the adapter's child-click
 * listener.
 */
package com.lorrelix.puick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorrelix.puick.lock.PasteLockConfig
import com.lorrelix.softkeyboard.turkey.R

class PuickPageAdapter(layoutResId: Int) : BaseQuickAdapter<PuickPageBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: PuickPageBean) {
        // Both flags must hold, so clearing needLock shows a locked item's text without changing
        // the item itself.
        val hidden = item.isLocked && PasteLockConfig.needLock
        helper.setText(R.id.puick_item_text,
            if (hidden) helper.itemView.context.getString(R.string.puick_locked) else item.content)
        helper.setGone(R.id.puick_item_content, !item.isShowUndo)
            .setGone(R.id.puick_item_toast, item.isShowUndo)
            .setGone(R.id.puick_more, !hidden)
            .addOnClickListener(R.id.puick_more, R.id.puick_item_deleted, R.id.puick_item_undo)
    }
}
