package com.lorrelix.puick

import io.reactivex.disposables.Disposable

class PuickPageBean(val id: Int, val icon: String = "", val content: String, val needPwd: Boolean = false) {
    var disposable: Disposable? = null
    var isPopupShowing = false
    var isShowUndo = false

    // A paste that needs the password shows as locked.
    val isLocked: Boolean
        get() = needPwd
}
