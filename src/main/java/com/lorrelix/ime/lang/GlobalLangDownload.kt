/*
 * Installs a keyboard's dictionary in the background. download records a DownloadNotify per
 * dictionary name in running and launches on the app scope. It then runs fetch on the IO
 * dispatcher, removes the entry, and refreshes KeyboardManager's download state. After that it
 * either reloads the keyboard or adds the name to failed. fetch finds the zip URL in an online
 * list, streams the zip to a temp file while reporting progress and checking for cancellation,
 * then unzips it and stores the version.
 */
package com.lorrelix.ime.lang

import app.constants.ServerUrls
import com.lorrelix.api.ApiClient
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.AppScopes
import com.lorrelix.baselibrary.utils.ZipUtil
import com.lorrelix.ime.SoftKeyboard
import com.lorrelix.keyboard.config.KeyboardConfig
import com.lorrelix.util.FileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URLEncoder

/** Downloads the dictionaries of the global languages. */
object GlobalLangDownload {
    private const val TOPIC = "asia_ime_online_dict"

    /** Downloads under way, by dictionary name. */
    private val running = mutableMapOf<String, DownloadNotify>()

    /** Dictionaries whose last download failed or was cancelled. */
    val failed = mutableSetOf<String>()

    fun start() {
        KeyboardManager.refreshDownloadState()
    }

    /** Refreshes whether the keyboard's dictionary files are on disk, and fetches them when they are not. */
    fun check(config: KeyboardConfig) {
        KeyboardManager.refreshDownloadState(config)
        // Nothing is fetched for a keyboard without a downloadable dictionary, or for one whose
        // files are already on disk.
        if (config.isDownloadable() && !config.isDownloaded()) {
            download(config)
        }
    }

    /**
     * Returns null when no download of that name is under way, including after it has finished.
     */
    fun getProgress(name: String): Int? = running[name]?.progress

    fun cancel(name: String) {
        // Does nothing when no download of that name is under way.
        running[name]?.cancel()
    }

    /** Looks the dictionary up in the online list, fetches its zip and unzips it into the dictionary folder. */
    fun download(config: KeyboardConfig) {
        val name = config.getDictionary()
        // Allows one download per dictionary name, so a second call while one is under way returns
        // at once.
        if (running.containsKey(name)) {
            return
        }
        // The name's hash gives each dictionary a stable notification id.
        val notify = DownloadNotify(name.hashCode(), config.getDisplayName())
        running[name] = notify
        // A retry clears the earlier failure mark.
        failed.remove(name)
        notify.show(BaseApp.instance)
        AppScopes.appScope.launch {
            // runCatching turns any exception from fetch, including the cancellation exception,
            // into ok = false.
            val ok = withContext(Dispatchers.IO) { runCatching { fetch(name, notify) }.isSuccess }
            // Removed before the state refresh, so getProgress returns null from here on whatever
            // the outcome.
            running.remove(name)
            KeyboardManager.refreshDownloadState(config)
            // Success needs fetch to complete and the refreshed state to find the files. Anything
            // less counts as failed.
            if (ok && config.isDownloaded()) {
                // fetch reports at most 99, so the full value is shown only once the files are
                // confirmed on disk.
                notify.updateProgress(notify.maxProgress)
                // The keyboard reloads its engine, which now finds the dictionary.
                SoftKeyboard.getInstance()?.let {
                    it.refreshKeyboards()
                    it.inputController?.reload()
                }
            } else {
                failed.add(name)
                notify.updateProgress(-1)
            }
        }
    }

    private fun fetch(name: String, notify: DownloadNotify) {
        // The filter is a JSON object naming the dictionary, URL-encoded for the query string.
        // limit=1 takes only the first match.
        val where = URLEncoder.encode("{\"name\":\"$name\"}", "UTF-8")
        val list = ApiClient.getApi()
            .getOnlineDicts("${ServerUrls.commonListUrl}/api/list/get/?topic=$TOPIC&offset=0&limit=1&where=$where")
            .execute().body()
        // An empty body or a list with no match fails as TYPE_BODY_NULL, and an entry without a
        // URL fails as TYPE_FILENAME_NULL.
        val info = list?.data?.items?.firstOrNull() ?: throw DownloadException(DownloadException.TYPE_BODY_NULL)
        val url = info.url ?: throw DownloadException(DownloadException.TYPE_FILENAME_NULL)
        // blockingFirst holds this IO thread until the response body arrives.
        val body = ApiClient.getApi().downloadFile(url).blockingFirst()
            ?: throw DownloadException(DownloadException.TYPE_BODY_NULL)
        // The temp file is named after the dictionary, so downloads of different dictionaries
        // write to different files.
        val temp = File(BaseApp.instance.filesDir, "temp/onlineDict/update_$name")
        temp.parentFile?.mkdirs()
        // contentLength is -1 when the server sends no length. In that case no progress is
        // reported during the copy.
        val total = body.contentLength()
        body.byteStream().use { input ->
            temp.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var done = 0L
                while (true) {
                    // Cancellation is checked before every read of up to 8192 bytes.
                    if (notify.isCancelled) throw DownloadException(DownloadException.TYPE_CANCEL)
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    done += n
                    // Progress is scaled to 0 to 99. For example, 4096 of 8192 bytes gives 4096 *
                    // 99 / 8192 = 49.
                    if (total > 0) notify.updateProgress((done * 99 / total).toInt())
                }
            }
        }
        // Unzipping starts only after the output stream has closed, so the whole zip is on disk.
        val unzipped = temp.inputStream().use { ZipUtil.unzip(it, FileUtil.getDictDir(BaseApp.instance).path, true) }
        // Deleted before the result is checked, so a failed unzip also leaves no temp file.
        temp.delete()
        if (!unzipped) throw DownloadException()
        // The version is stored only after a successful unzip.
        KeyboardManager.setOnlineVersion(name, info.ver)
    }
}
