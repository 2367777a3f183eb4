/*
 * Binds each EffectBean to a grid cell. The no-effect entry shows a local placeholder image with
 * padding, and every other entry shows its preview loaded from a URL. The selection marks and the
 * progress indicator follow the bean's flags.
 */
package com.lorrelix.customskin.effect

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorrelix.api.model.EffectBean
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.ResourceUtils
import com.lorrelix.imagelibrary.ImageLoader
import com.lorrelix.softkeyboard.turkey.R

class EffectAdapter(layoutId: Int) : BaseQuickAdapter<EffectBean, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, bean: EffectBean?) {
        if (bean == null) {
            return
        }
        val preview = helper.getView<ImageView>(R.id.text_color)
        // The other branch resets padding to zero, because a recycled holder may still carry
        // padding from an earlier no-effect bind.
        if (bean.noneEffect) {
            val padding = (ResourceUtils.getDimension(R.dimen.d_10)).toInt()
            preview.setPadding(padding, padding, padding, padding)
            preview.setImageResource(R.drawable.none)
        } else {
            preview.setPadding(0, 0, 0, 0)
            ImageLoader.loadImage(BaseApp.instance, bean.previewUrl, 0, preview)
        }

        helper.setGone(R.id.selected, bean.isSelected)
        helper.setGone(R.id.selected_bkg, bean.isSelected)
        helper.setGone(R.id.key_bkg_progress, bean.showProgressBar)

    }
}
