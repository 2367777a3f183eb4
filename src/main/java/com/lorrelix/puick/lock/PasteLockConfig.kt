/*
 * Holds the paste-lock settings: password, lock strategy, whether a lock is pending and whether
 * the lock is in use. Each property reads or writes preferences on every access with no in-memory
 * copy, so a change is seen at once by every reader. lockStrategy falls back to LOCK_TYPE_NEXT and
 * the flags fall back to false when nothing has been saved.
 */
package com.lorrelix.puick.lock

import com.lorrelix.baselibrary.utils.PrefsUtil

object PasteLockConfig {

    var lockPwd:String
        get() {
            return PrefsUtil.getString("PASTE_LOCK_PWD","")
        }
        set(value) {
            PrefsUtil.putString("PASTE_LOCK_PWD",value)
        }


    /**
     * Values stored through lockStrategy.
     */
    const val LOCK_TYPE_NEXT = 1
    const val LOCK_TYPE_SCREEN = 2
    const val LOCK_TYPE_EVERY = 3
    //锁定策略
    var lockStrategy:Int
        get() {
            return PrefsUtil.getInt("PASTE_LOCK_STRATEGY",LOCK_TYPE_NEXT)
        }
        set(value) {
            PrefsUtil.putInt("PASTE_LOCK_STRATEGY",value)
        }
    //是否已锁定
    var needLock:Boolean
        get() {
            return PrefsUtil.getBoolean("PASTE_LOCK_NEED_LOCK",false)
        }
        set(value) {
            PrefsUtil.putBoolean("PASTE_LOCK_NEED_LOCK",value)
        }
    //是否使用了密码锁
    var isUsingLock:Boolean
        get() {
            return PrefsUtil.getBoolean("PASTE_LOCK_USED",false)
        }
        set(value) {
            PrefsUtil.putBoolean("PASTE_LOCK_USED",value)
        }




}
