/*
 * Shows a progress notification for one download and keeps it current from a background coroutine.
 * After show is called, the worker reports through updateProgress: values 0 to 99 redraw the bar,
 * maxProgress or more ends as success, and a negative value ends as failure. cancel or the
 * isCancelled setter ends it as cancelled. progress and cancelled are volatile because the loop
 * reads them on Dispatchers.Default while other threads write them. The launched coroutine is kept
 * in job.
 */
package com.lorrelix.ime.lang

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.AppScopes
import com.lorrelix.baselibrary.utils.ResourceUtils
import com.lorrelix.setting.permission.PermissionRequestActivity
import com.lorrelix.softkeyboard.turkey.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DownloadNotify(private val notifyId: Int, private val name: String) {
    val maxProgress: Int = 100
    @Volatile var progress: Int = 0
    @Volatile private var cancelled: Boolean = false
    private var callBack: ((Int) -> Unit)? = null
    var job: Job? = null

    fun cancel() {
        cancelled = true
    }

    fun show(ctx: Context) {
        if (callBack != null) return
        // 通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                BaseApp.instance,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The code below goes on to post the notification whatever the outcome of this
            // request.
            PermissionRequestActivity.requestPermission(
                Manifest.permission.POST_NOTIFICATIONS,
                true
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ctx.getSystemService(NotificationManager::class.java)?.let {
                // Channels exist only from API 26, hence the version check; the channel is created
                // only when missing, so later downloads reuse "notices_id".
                if (it.getNotificationChannel("notices_id") == null) {
                    it.createNotificationChannel(
                        NotificationChannel(
                            "notices_id", "dict_download",
                            NotificationManager.IMPORTANCE_HIGH
                        )
                    )
                }
            }
        }
        val builder = NotificationCompat
            .Builder(ctx, "notices_id")
            .apply {
                setContentTitle(name)
                setContentText(ResourceUtils.getString(R.string.online_dict_downloading))
                setSmallIcon(R.drawable.icon_48)
                setVibrate(longArrayOf(0))
                // On API 26 and up the channel's importance applies instead of this priority.
                priority = NotificationCompat.PRIORITY_LOW
            }
        val notifyMgr = NotificationManagerCompat.from(ctx)

        builder.setProgress(maxProgress, 0, false)
        // Posts an empty bar at once, so the notice appears before the first loop tick.
        notifyMgr.notify(notifyId, builder.build())


        /// 协程显示进度
        this.job = AppScopes.appScope.launch(Dispatchers.Default) {
            // Polls every 250 ms. For example, progress 42 redraws the bar at 42/100, 100 leaves
            // the loop for the success branch, and -1 leaves it for the failure branch.
            while (!isCancelled && (progress in 0 until maxProgress)) {
                builder.setProgress(maxProgress, progress, false)
                notifyMgr.notify(notifyId, builder.build())
                delay(250)
            }
            // 完成或者失败了
            if (progress < 0 || isCancelled) {
                // A failed or cancelled download leaves the notice up, showing why, with no bar.
                builder.setContentText(ResourceUtils.getString(
                    if (isCancelled) R.string.online_dict_download_cancel else R.string.online_dict_download_fail))
                    .setProgress(0, 0, false)
                notifyMgr.notify(notifyId, builder.build())
            } else {
                // A finished download ends here with a full bar, and the notice is removed after 2 s.
                builder.setProgress(maxProgress, maxProgress, false)
                notifyMgr.notify(notifyId, builder.build())

                // 通知 2 秒后消失
                delay(2000)
                notifyMgr.cancel(notifyId)
            }
        }
    }

    /**
     * The value is not clamped; the loop sees it on its next check, so a cancel or final value can
     * take up to one 250 ms tick to show.
     */
    fun updateProgress(value: Int) {
        progress = value
    }

    /**
     * Same flag that cancel sets, so either way of cancelling ends the loop.
     */
    var isCancelled: Boolean
        get() = cancelled
        set(value) {
            cancelled = value
        }
}
