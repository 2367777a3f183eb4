/*
 * Gives the board a small view of PasteLockConfig: it reads the lock strategy and whether the lock
 * is in use, and sets the needLock flag that hides locked pastes.
 */
package com.lorrelix.puick.lock

object QuickLock {
    val state: Int
        get() = PasteLockConfig.lockStrategy

    val isEnabled: Boolean
        get() = PasteLockConfig.isUsingLock

    fun setLocked(locked: Boolean) {
        PasteLockConfig.needLock = locked
    }
}
