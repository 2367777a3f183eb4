package com.lorrelix.ime.util

import android.content.ClipDescription
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.EventReporter
import com.lorrelix.ime.LorrelixSoftKeyboard
import com.lorrelix.pic.expression.RecentGifStore
import expressevents.ExpressMkrEvent
import org.greenrobot.eventbus.EventBus
import java.io.File
import com.lorrelix.pic.model.Gif

/** Clears images copied out for sending on earlier runs. */
fun prepare() {
    File(BaseApp.instance.cacheDir, "send").deleteRecursively()
}

/**
 * Commits the image to the editor when it accepts the type, else shares it to the editor's app (any app when that
 * one takes no shares); then keeps it among the recent GIFs.
 */
fun sendGif(gif: Gif, ime: LorrelixSoftKeyboard, fromGifBoard: Boolean) {
    val file = gif.file
    val mime = when (file.extension.lowercase()) {
        "png" -> "image/png"
        "webp" -> "image/webp"
        "jpg", "jpeg" -> "image/jpeg"
        else -> "image/gif"
    }
    val copy = File(File(ime.cacheDir, "send").apply { mkdirs() }, file.name)
    file.copyTo(copy, true)
    val uri = FileProvider.getUriForFile(ime, ime.packageName + ".fileprovider", copy)
    val info = ime.currentInputEditorInfo
    val accepted = info != null && EditorInfoCompat.getContentMimeTypes(info).any { ClipDescription.compareMimeTypes(mime, it) }
    val committed = accepted && InputConnectionCompat.commitContent(ime.originalInputConnection, info!!,
        InputContentInfoCompat(uri, ClipDescription(file.name, arrayOf(mime)), null),
        InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null)
    if (!committed) {
        val share = Intent(Intent.ACTION_SEND).setType(mime).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        share.setPackage(ime.editorPackage)
        ime.startActivity(if (share.resolveActivity(ime.packageManager) != null) share
            else Intent.createChooser(share.setPackage(null), null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
    RecentGifStore.addRecent(gif)
    EventReporter(ime).event("SendGif").put("from", if (fromGifBoard) "gifboard" else "board")
        .put("result", if (committed) "commit" else "share").send()
}

/** Asks for the expression board open at the named album on the next start of input. */
fun send(name: String?, extra: Any?) {
    EventBus.getDefault().post(ExpressMkrEvent().also { it.name = name; it.index = -1 })
}
