/*
 * Fills rows that already exist in the layout's task container instead of creating views. Tasks
 * with no matching row are skipped. Cached coins and tasks are shown at once, then fresh account
 * and task data are requested, and the refresh callback redraws on success. EventBus keeps the
 * screen current: a coin change rewrites the balance, and a finished task triggers another
 * task-list refresh. The registration made in onCreate is undone in onDestroy.
 */
package com.lorrelix.gifts

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorrelix.api.model.AccountInfoUpdateEvent
import com.lorrelix.api.model.FinishTaskEvent
import com.lorrelix.api.model.TaskListBean
import com.lorrelix.softkeyboard.turkey.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The coins screen: balance and the tasks that earn coins, one row (tagged with the task's name) each. */
class VipDetailActivity : AppCompatActivity() {
    private val refresh = object : TaskAccountUtil.TaskCallBack {
        // Redraws from the saved task list. refreshTaskList stores the new list in prefs before
        // calling onSuccess, so getTasks already returns it.
        override fun onSuccess(data: Any?) = showTasks()
        override fun onFailure() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_detail)
        EventBus.getDefault().register(this)
        // Draws the cached coins and tasks first, so the screen is filled before any server reply
        // arrives.
        showTasks()
        TaskAccountUtil.getInstance().refreshUserInfo()
        TaskAccountUtil.getInstance().refreshTaskList(refresh)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun showTasks() {
        findViewById<TextView>(R.id.vip_detail_coins).text = TaskAccountUtil.getInstance().getCoins().toString()
        for (task in TaskAccountUtil.getInstance().getTasks()) {
            val row = findViewById<ViewGroup>(R.id.vip_detail_tasks).findViewWithTag<VipDetailListItem>(task.name) ?: continue
            row.bind(task.title ?: "", task.desc ?: "", task.coin, getString(R.string.vip_task_go), task.award_time)
            // Each redraw replaces the row's listener, so repeated refreshes leave one handler per
            // row.
            row.buttonClickListener = { startTask(task) }
            if (task.isFinished) row.showFinished()
        }
    }

    /** Check-in is done here; the other tasks earn by sharing the invite link. */
    private fun startTask(task: TaskListBean.DataBean.TasksBean) {
        if (task.name == "checkin") {
            // The comparison with "checkin" already rules out a null name, so the !! holds.
            // Success refreshes the list so the row can show as finished.
            TaskAccountUtil.getInstance().requestTask(task.name!!, object : TaskAccountUtil.TaskCallBack {
                override fun onSuccess(data: Any?) = TaskAccountUtil.getInstance().refreshTaskList(refresh)
                override fun onFailure() {}
            })
        } else {
            // Tasks other than checkin open the share screen, passing the task's coin reward as an
            // extra.
            startActivity(Intent(this, VipShareActivity::class.java).putExtra(VipShareActivity.EXTRA_SHARE_COIN, task.coin))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountInfoUpdate(event: AccountInfoUpdateEvent) {
        // saveCoins writes prefs before posting this event, so this read sees the new balance.
        findViewById<TextView>(R.id.vip_detail_coins).text = TaskAccountUtil.getInstance().getCoins().toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskFinished(event: FinishTaskEvent) {
        // Reloads the whole list rather than editing one row, so every row reflects the server's
        // state.
        TaskAccountUtil.getInstance().refreshTaskList(refresh)
    }
}
