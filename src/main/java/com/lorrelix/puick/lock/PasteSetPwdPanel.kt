/*
 * Reuses the reset-PIN dialog layout with its title switched to the set-PIN text. The Yes button
 * follows the PwdLayout: it is enabled only while exactly four digits are entered. Pressing it
 * writes lockPwd and isUsingLock into PasteLockConfig, dismisses the panel and then calls onSet.
 * Cancel only dismisses, leaving the config untouched.
 */
package com.lorrelix.puick.lock

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lorrelix.baselibrary.base.BasePanel
import com.lorrelix.baselibrary.utils.DimenUtils
import com.lorrelix.softkeyboard.turkey.R

/** Asks for a new 4-digit PIN, stores it and turns the lock on; onSet runs once it is stored. */
class PasteSetPwdPanel(ctx: Context, val onSet: () -> Unit) : BasePanel(ctx, false) {
    /**
     * Inflated without a parent. The view reaches the panel through createContentView and is sized
     * by createLayoutParams.
     */
    private val rootView = LayoutInflater.from(ctx).inflate(R.layout.paste_lock_reset_pwd_dialog, null)
    private val pwd = rootView.findViewById<PwdLayout>(R.id.pwd_first)
    private val yesBtn = rootView.findViewById<View>(R.id.yes)

    init {
        rootView.findViewById<TextView>(R.id.pwd_title).setText(R.string.puick_pwd_set)
        initPanel()
        rootView.findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
        // Runs after every pad key, including clear and backspace, so removing a digit disables
        // the button again.
        pwd.setTextChangeListener { yesBtn.isEnabled = pwd.getPassword().length == 4 }
        yesBtn.setOnClickListener {
            // The PIN is stored before the lock is switched on and before onSet runs, so the onSet
            // callback already sees a non-empty lockPwd.
            PasteLockConfig.lockPwd = pwd.getPassword()
            PasteLockConfig.isUsingLock = true
            dismiss()
            onSet()
        }
    }

    /**
     * The panel is 78% of the screen width and centred. For example, a 1080 px screen gives (1080
     * × 0.78 = 842.4) → 842 px, and the height follows the content.
     */
    override fun createLayoutParams(): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams((DimenUtils.getScreenWidth(context) * 0.78f).toInt(),
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)

    override fun createContentView(): View = rootView
}
