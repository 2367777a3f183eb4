/*
 * Maps paste, quick and text records to PuickPageBean; only the paste version sets needPwd, and
 * null shortcut or message strings become empty strings.
 */
package com.lorrelix.puick

import com.lorrelix.api.model.PasteInfo
import com.lorrelix.api.model.QuickInfo
import com.lorrelix.api.model.QuickTextBean

fun fromPaste(paste: PasteInfo): PuickPageBean {
    return PuickPageBean(id = paste.id,
        content = paste.content,
        needPwd = paste.lock)
}
fun fromQuick(quick: QuickInfo): PuickPageBean {
    return PuickPageBean(id = quick.id,
        icon = quick.shortCut ?: "",
        content = quick.content)
}

fun fromTextInfo(quick: QuickTextBean.TextInfo): PuickPageBean {
    // Text records carry no id, so 0 is used.
    return PuickPageBean(id = 0,
        icon = quick.shortCut ?: "",
        content = quick.message ?: "")
}
