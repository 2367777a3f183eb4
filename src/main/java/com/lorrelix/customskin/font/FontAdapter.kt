/*
 * Binds FontBean items to grid cells. An untitled item shows its image resource with the label
 * hidden, and a titled item shows its title over a rounded, tinted drawable built in code.
 */
package com.lorrelix.customskin.font

import android.graphics.drawable.GradientDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorrelix.baselibrary.utils.ResourceUtils
import com.lorrelix.softkeyboard.turkey.R
import model.FontBean

class FontAdapter(layoutId: Int) : BaseQuickAdapter<FontBean, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: FontBean?) {
        if (item == null) {
            return
        }
        // Both branches set the image and the label visibility, so a recycled cell keeps no state
        // from an earlier item of the other kind.
        if (item.title == null) {
            helper.setImageResource(R.id.font_iv, item.imageRes)
            helper.setGone(R.id.font_tv, false)
        } else {
            helper.setText(R.id.font_tv, item.title)
            val drawable = GradientDrawable()
            drawable.setColor(0x131790F3)
            drawable.cornerRadius = ResourceUtils.getDimension(R.dimen.d_25).toFloat()
            helper.setImageDrawable(R.id.font_iv, drawable)
            helper.setGone(R.id.font_tv, true)
        }
        helper.setGone(R.id.selected, item.isSelected)
        helper.setGone(R.id.selected_bkg, item.isSelected)
    }
}
