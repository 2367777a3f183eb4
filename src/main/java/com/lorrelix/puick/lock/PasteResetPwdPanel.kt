/*
 * Dialog that asks for the current paste-lock password before it may be changed. Yes is enabled
 * only once at least four characters are entered. A mismatch with PasteLockConfig.lockPwd marks
 * the field and logs an event. A match sets success, dismisses and logs. onDismiss passes success
 * to successListener on every dismissal, so Cancel reports false, and hides the keyboard. onShow
 * clears the field twice: after one posted frame and again after 100 ms.
 */
package com.lorrelix.puick.lock

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import com.lorrelix.baselibrary.base.BasePanel
import com.lorrelix.baselibrary.utils.DimenUtils
import com.lorrelix.baselibrary.utils.EventBuilder
import com.lorrelix.softkeyboard.turkey.R

class PasteResetPwdPanel(ctx: Context,val successListener:(Boolean)->Unit): BasePanel(ctx,false) {

    private val rootView = LayoutInflater.from(ctx).inflate(R.layout.paste_lock_reset_pwd_dialog,null)
    private val firstEt = rootView.findViewById<PwdLayout>(R.id.pwd_first)
    private val cancelBtn = rootView.findViewById<View>(R.id.cancel)
    private val yesBtn = rootView.findViewById<View>(R.id.yes)
    private var success = false
    init {
        this.initPanel()
        cancelBtn.setOnClickListener { onCancelClick(it) }
        yesBtn.setOnClickListener { onYesClick(ctx,it) }
        // Any edit clears the error mark and checks the length again, e.g. three characters keep
        // Yes disabled.
        firstEt.setTextChangeListener{firstEt.setSelected(false)
        val firstText = firstEt.getPassword()
        yesBtn.isEnabled = firstText.length>=4
        }
    }

    private fun clearFirstEt(){
        firstEt.clearPassword()
    }

    private fun clearFirstEtDelayed(){
        firstEt.clearPassword()
    }

    private fun onCancelClick(v:View){
        dismiss()
    }
    private fun onYesClick(ctx:Context,v:View){
        val firstPwd = firstEt.getPassword()
        if(PasteLockConfig.lockPwd!=firstPwd){
            firstEt.setSelected(true)
            EventBuilder(ctx).setEventName("PasteBoardNew").put("pwd", "修改_密码错误").submit()
            return
        }
        // Set before dismiss() so the value is already true if the dismissal reaches onDismiss.
        success = true
        dismiss()
        EventBuilder(ctx).setEventName("PasteBoardNew").put("pwd", "修改_密码正确").submit()
    }

    override fun onDismiss() {
        super.onDismiss()
        successListener.invoke(success)
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
        (imm as InputMethodManager).hideSoftInputFromWindow(firstEt.windowToken,0)
    }

    override fun createLayoutParams(): FrameLayout.LayoutParams {
        // The dialog is 78% of the screen width, e.g. 1080 px gives 842 px.
        val width = (DimenUtils.getScreenWidth(context)*0.78f).toInt()
        return FrameLayout.LayoutParams(width,FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
    }

    override fun createContentView(): View {
        return rootView
    }

    override fun onShow() {
        super.onShow()
        firstEt.post {
            clearFirstEt()
        }
        firstEt.postDelayed({
            clearFirstEtDelayed()
        },100L)
    }

}
