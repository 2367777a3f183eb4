package com.lorrelix.puick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PuickPageAdapter(layoutResId: Int) : BaseQuickAdapter<PuickPageBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: PuickPageBean) {
        TODO("GAP")
    }
}
