/*
 * Shows a share screen for a task: six channel slots built from a channel list in preferences, a
 * share link that is cached in preferences or fetched as a short dynamic link, and a coin count
 * taken from the launching intent. onCreate sets the layout, runs setupViews and then
 * loadShareLink. Tapping a slot notifies the presenter, reports the channel, and sends a
 * plain-text ACTION_SEND to one package or to a chooser, after which the screen closes. The link
 * TextView acts as shared state: it is read by getChannelLink and the copy button, and written by
 * the cache or fetchShortLink. The presenter callbacks post a finish event on EventBus and drive
 * the shared loading dialog and toasts.
 */
package com.lorrelix.gifts

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import com.lorrelix.api.model.FinishTaskEvent
import com.lorrelix.api.model.TaskConfig
import com.lorrelix.api.model.TaskListBean
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.ClipboardUtils
import com.lorrelix.baselibrary.utils.LoadingDialog
import com.lorrelix.baselibrary.utils.PrefsUtil
import com.lorrelix.baselibrary.utils.AppUtils
import com.lorrelix.baselibrary.utils.toast.ToastUtils
import com.lorrelix.ime.font.FontManager
import com.lorrelix.softkeyboard.turkey.R
import org.greenrobot.eventbus.EventBus

class VipShareActivity : AppCompatActivity(), View.OnClickListener, ShareContract.ShareView {
    companion object {
        /**
         * Intent extra keys read in setupViews; a missing extra falls back to 300 for both numbers
         * and to "share" for the task name.
         */
        const val EXTRA_SHARE_COIN = "extra_share_vip_coin"
        const val EXTRA_SHARE_LEFT_TIME = "extra_share_left_time"
        const val EXTRA_TASK_NAME = "extra_share_task_name"
    }

    /**
     * Defaults until setupViews overwrites them from the intent; shareCoin is shown as "x" plus
     * the number, so 300 renders as "x300".
     */
    private var shareCoin: Int = 300
    private var shareLeftTime: Int = 300
    private var shareTaskName: String = "share"
    /**
     * Built with this activity, which implements the ShareContract.ShareView callbacks further
     * down.
     */
    private val presenter = TaskPresenterImpl(this)


    /**
     * Marker values compared in getChannelLink against the per-channel value from the stored share
     * config.
     */
    val SHARE_LINK = "share_link"
    val PLAY_LINK = "play_link"

    private fun setupViews() {
        // A non-empty comma-separated preference replaces the default channel order, for example
        // "facebook,system" leaves two channels; an empty or missing preference keeps the six
        // defaults.
        val shareItemsStr = PrefsUtil.getString(BaseApp.instance, "task_config_share_list", "")
        if (!shareItemsStr.isNullOrEmpty()) {
            shareChannels.clear()
            shareChannels.addAll(shareItemsStr.split(","))
        }
        // Slot order matches channel index: share_item1 is index 0, and onClick relies on the same
        // mapping.
        shareItems = mutableListOf(findViewById(R.id.share_item1),
                findViewById(R.id.share_item2),
                findViewById(R.id.share_item3),
                findViewById(R.id.share_item4),
                findViewById(R.id.share_item5),
                findViewById(R.id.share_item6))
        shareCoin = intent.getIntExtra(EXTRA_SHARE_COIN, 300)
        shareLeftTime = intent.getIntExtra(EXTRA_SHARE_LEFT_TIME, 300)
        shareTaskName = intent.getStringExtra(EXTRA_TASK_NAME) ?: "share"
        findViewById<TextView>(R.id.vip_share_title).typeface = FontManager.getInstance().getTitleTypeface()
        findViewById<TextView>(R.id.vip_share_detail).typeface = FontManager.getInstance().getTitleTypeface()
        findViewById<TextView>(R.id.vip_share_link_title).typeface = FontManager.getInstance().getTitleTypeface()
        findViewById<TextView>(R.id.vip_share_link_button).typeface = FontManager.getInstance().getTitleTypeface()
        findViewById<TextView>(R.id.vip_share_link_text).typeface = FontManager.getInstance().getTextTypeface()
        findViewById<TextView>(R.id.vip_share_detail_coin_text).text = "x$shareCoin"
        findViewById<ImageView>(R.id.vip_share_close).setOnClickListener(this)
        findViewById<TextView>(R.id.vip_share_link_button).setOnClickListener(this)
        findViewById<TextView>(R.id.vip_share_link_text).setOnClickListener(this)
        // setOnClickListener makes each view clickable, so these calls must come before the loop
        // below that sets isClickable to false on unused slots; unused slots must stay unclickable
        // because shareToChannel would index past the channel list.
        findViewById<TextView>(R.id.share_item1).setOnClickListener(this)
        findViewById<TextView>(R.id.share_item2).setOnClickListener(this)
        findViewById<TextView>(R.id.share_item3).setOnClickListener(this)
        findViewById<TextView>(R.id.share_item4).setOnClickListener(this)
        findViewById<TextView>(R.id.share_item5).setOnClickListener(this)
        findViewById<TextView>(R.id.share_item6).setOnClickListener(this)
        // Only the first six channels get a slot even if the preference lists more, and a name
        // bindChannelItem does not know leaves its slot as laid out.
        for (position in 0 until  shareChannels.size.coerceAtMost(shareItems.size)) {
            bindChannelItem( shareItems[position],  shareChannels[position])
        }

        // Hide or blank out the item slots that have no channel
        if ( shareChannels.size < 6) {
            // Walks from the last slot down to the first unused one. With two channels, slots 5, 4
            // and 3 are removed with GONE, while slot 2 keeps its space with blank text and a
            // transparent icon.
            for (position in 5 downTo  shareChannels.size) {
                if (position > 2) {
                    shareItems[position].visibility = View.GONE
                } else {
                    shareItems[position].text = ""
                    shareItems[position].setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(this, R.drawable.vip_share_transparent), null, null)
                }
                shareItems[position].isClickable = false
            }
        }
    }

    /**
     * Assigned in setupViews, so it must not be read before onCreate has run it.
     */
    private lateinit var shareItems: MutableList<TextView>
    /**
     * Default channel order, one entry per slot; setupViews may replace it from preferences.
     */
    private val shareChannels = mutableListOf<String>("whatsapp", "snapchat", "messenger", "instagram", "facebook", "system")
    /**
     * Candidate packages for a channel, checked in this order by shareToFirstInstalled.
     */
    private val whatsapps = mutableListOf("com.whatsapp", "com.obwhatsapp", "com.whatsapp.w4b", "com.WhatsApp2Plus", "com.ob3whatsapp", "com.ob2whatsapp", "com.ob4whatsapp", "com.gbwhatsapp", "com.mbwhatsapp")
    private val facebooks = mutableListOf("com.facebook.katana", "com.facebook.lite")
    private val tiktoks = mutableListOf("com.zhiliaoapp.musically", "com.zhiliaoapp.musically.go")

    /**
     * The cached link is reused only while it is non-empty and younger than the configured
     * interval in seconds (default 172800). For example, with the default interval, a request made
     * 100000 seconds ago and a saved link shows that link without a network call. A never-saved
     * timestamp of 0 makes durSec huge, so the first run always fetches.
     */
    private fun loadShareLink() {
        val now = System.currentTimeMillis()
        val lastTime = PrefsUtil.getLong(BaseApp.instance, "task_share_last_request", 0L)
        val durSec = (now - lastTime) / 1000
        val interval = PrefsUtil.getInt(BaseApp.instance, "task_config_share_interval", 172800)

        if (durSec > interval) {
            //重新从服务器获取
            fetchShortLink()
        } else {
            val shareLink = PrefsUtil.getString(BaseApp.instance, "task_share_link_url", "")
            if (shareLink.isNullOrEmpty()) {
                //重新从服务器获取
                fetchShortLink()
            } else {
                findViewById<TextView>(R.id.vip_share_link_text).text = shareLink
            }
        }
    }

    /**
     * Returns the Play Store URL only when the channel's config value equals PLAY_LINK. A missing
     * config, an empty value, SHARE_LINK or any other value all return the link currently shown on
     * screen, so that text must already be filled in.
     */
    private fun getChannelLink(channelName: String): String {
        val config = PrefsUtil.getObject("task_config_share_detail", TaskConfig.ShareDetailBean::class.java)
                ?: return findViewById<TextView>(R.id.vip_share_link_text).text.toString()
        val link =
                when (channelName) {
                    "messenger" -> {
                        config.messenger
                    }
                    "telegram" -> {
                        config.telegram
                    }
                    "system" -> {
                        config.system
                    }
                    "tiktok" -> {
                        config.tiktok
                    }
                    "instagram" -> {
                        config.instagram
                    }
                    "snapchat" -> {
                        config.snapchat
                    }
                    "facebook" -> {
                        config.facebook
                    }
                    "whatsapp" -> {
                        config.whatsapp
                    }
                    else -> ""
                }
        if (link.isNullOrEmpty()) {
            return findViewById<TextView>(R.id.vip_share_link_text).text.toString()
        }
        return when (link) {
            SHARE_LINK -> {
                //分享链接，调用短链地址
                findViewById<TextView>(R.id.vip_share_link_text).text.toString()
            }
            PLAY_LINK -> {
                "https://play.google.com/store/apps/details?id=com.lorrelix.softkeyboard.turkey"
            }
            else -> {
                //链接
                findViewById<TextView>(R.id.vip_share_link_text).text.toString()
            }
        }
    }

    /**
     * Shows the shared loading dialog until the callback arrives. Only a non-empty result is saved
     * together with the request time. On an empty result the Play Store URL is shown but nothing
     * is saved, so the next visit fetches again.
     */
    private fun fetchShortLink() {
        LoadingDialog.getInstance().show(this)
        DynamicLinkHelper.getInstance().createShortDynamicLink(object : DynamicLinkHelper.OnShortLinkListener {
            override fun onLinkCreated(shortLink: String?) {
                LoadingDialog.getInstance().dismiss()
                if (shortLink.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.vip_share_link_text).text = "https://play.google.com/store/apps/details?id=com.lorrelix.softkeyboard.turkey"
                } else {
                    // The saved and displayed value is the one built by TaskAccountUtil from the
                    // short link, not the raw short link.
                    val realShortLink = TaskAccountUtil.getInstance().buildShareLink(shortLink)
                    findViewById<TextView>(R.id.vip_share_link_text).text = realShortLink
                    PrefsUtil.saveString(BaseApp.instance, "task_share_link_url", realShortLink)
                    PrefsUtil.saveLong(BaseApp.instance, "task_share_last_request", System.currentTimeMillis())
                }
            }
        })
    }

    /**
     * Sets the slot's label and top icon for known channel names; "system" gets only an icon, and
     * an unknown name leaves the slot unchanged.
     */
    private fun bindChannelItem(item: TextView, channel: String) {
        when (channel) {
            "whatsapp" -> {
                item.text = getString(R.string.vip_share_whatsapp)
                item.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(this, R.drawable.vip_share_whatsapp), null, null)
            }
            "snapchat" -> {
                item.text = getString(R.string.vip_share_snapchat)
                item.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(this, R.drawable.vip_share_snapchat), null, null)
            }
            "messenger" -> {
                item.text = getString(R.string.vip_share_messenger)
                item.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(this, R.drawable.vip_share_messenger), null, null)
            }
            "instagram" -> {
                item.text = getString(R.string.vip_share_instagram)
                item.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(this, R.drawable.vip_share_instagram), null, null)
            }
            "facebook" -> {
                item.text = getString(R.string.vip_share_facebook)
                item.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(this, R.drawable.vip_share_facebook), null, null)
            }
            "telegram" -> {
                item.text = getString(R.string.vip_share_telegram)
                item.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(this, R.drawable.vip_share_telegram), null, null)
            }
            "tiktok" -> {
                item.text = getString(R.string.vip_share_tiktok)
                item.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(this, R.drawable.vip_share_tiktok), null, null)
            }
            "system" -> {
                item.text = ""
                item.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(this, R.drawable.vip_share_system), null, null)
            }
        }
    }

    /**
     * The presenter and statistics are called on every tap, before the share starts, even when the
     * channel name matches no branch. Every known branch ends the activity: shareToPackage
     * finishes on its own, and "system" finishes here after opening the chooser.
     */
    private fun shareToChannel(position: Int) {
        presenter.onTaskSelected(shareTaskName)
        SkinStatistics.reportShareChannel(shareChannels[position])
        when (shareChannels[position]) {
            "whatsapp" -> {
                shareToFirstInstalled(getChannelLink("whatsapp"), whatsapps, "com.whatsapp")
            }
            "snapchat" -> {
                shareToPackage(getChannelLink("snapchat"), "com.snapchat.android")
            }
            "messenger" -> {
                shareToPackage(getChannelLink("messenger"), "com.facebook.orca")
            }
            "instagram" -> {
                shareToPackage(getChannelLink("instagram"), "com.instagram.android")
            }
            "facebook" -> {
                shareToFirstInstalled(getChannelLink("facebook"), facebooks, "com.facebook.katana")
            }
            "telegram" -> {
                shareToPackage(getChannelLink("telegram"), "org.telegram.messenger")
            }
            "tiktok" -> {
                shareToFirstInstalled(getChannelLink("tiktok"), tiktoks, "com.zhiliaoapp.musically")
            }
            "system" -> {
                shareViaChooser(getChannelLink("system"))
                this@VipShareActivity.finish()
            }
        }
    }

    /**
     * Shares to the first installed package in list order. If none is installed, it falls back to
     * defaultPackage, and shareToPackage then falls back further to the chooser when that package
     * cannot be resolved.
     */
    private fun shareToFirstInstalled(link: String, packages: List<String>, defaultPackage: String) {
        for (pkgName in packages) {
            if (AppUtils.isAppInstalled(BaseApp.instance, pkgName)) {
                shareToPackage(link, pkgName)
                return
            }
        }
        shareToPackage(link, defaultPackage)
    }

    /**
     * Message text is the SUBS_SHARE_CONTENT preference, or the invite_share_title string when
     * that is empty, followed by a newline and the link. The chooser is given no title.
     */
    private fun shareViaChooser(link: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"// 纯文本
        //分享内容的额外文字
        val shareContent = PrefsUtil.getString(BaseApp.instance, "SUBS_SHARE_CONTENT", "")
        intent.putExtra(Intent.EXTRA_TEXT, if (shareContent.isNullOrEmpty()) {
            this@VipShareActivity.resources.getString(R.string.invite_share_title) + "\n" + link
        } else {
            shareContent + "\n" + link
        })
        startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Builds the same message as shareViaChooser but restricts the intent to pkgName. If no
     * activity resolves, it opens the chooser instead. The activity finishes in both cases, so the
     * screen closes once the share is launched.
     */
    private fun shareToPackage(link: String, pkgName: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"// 纯文本
        //分享内容的额外文字
        val shareContent = PrefsUtil.getString(BaseApp.instance, "SUBS_SHARE_CONTENT", "")
        intent.putExtra(Intent.EXTRA_TEXT, if (shareContent.isNullOrEmpty()) {
            this@VipShareActivity.resources.getString(R.string.invite_share_title) + "\n" + link
        } else {
            shareContent + "\n" + link
        })
        intent.setPackage(pkgName)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            shareViaChooser(link)
        }
        this@VipShareActivity.finish()
    }

    /**
     * Relays the finished task to EventBus subscribers as a FinishTaskEvent.
     */
    override fun onTaskFinished(task: TaskListBean.DataBean.TasksBean) {
        EventBus.getDefault().post(FinishTaskEvent(task))
    }

    /**
     * Uses the same LoadingDialog singleton as fetchShortLink, so either path can dismiss the
     * other's dialog.
     */
    override fun dismissLoading() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun showLoading() {
        LoadingDialog.getInstance().show(this)
    }

    override fun showToast(msg: String) {
        ToastUtils.show(BaseApp.instance, msg)
    }

    /**
     * A null view or an unknown id does nothing. Slot ids map to channel indexes 0 to 5.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.vip_share_close -> {
                this@VipShareActivity.finish()
            }
            R.id.vip_share_link_button, R.id.vip_share_link_text -> {
                // Copies whatever link is currently displayed, cached or fetched, with an empty
                // clip label.
                SkinStatistics.reportCopyLink()
                ClipboardUtils.copyText(BaseApp.instance, "", findViewById<TextView>(R.id.vip_share_link_text).text.toString())
            }
            R.id.share_item1 -> {
                shareToChannel(0)
            }
            R.id.share_item2 -> {
                shareToChannel(1)
            }
            R.id.share_item3 -> {
                shareToChannel(2)
            }
            R.id.share_item4 -> {
                shareToChannel(3)
            }
            R.id.share_item5 -> {
                shareToChannel(4)
            }
            R.id.share_item6 -> {
                shareToChannel(5)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupViews and loadShareLink, because both look up views
        // by id.
        setContentView(R.layout.activity_vip_share)
        setupViews()
        loadShareLink()
    }
}
