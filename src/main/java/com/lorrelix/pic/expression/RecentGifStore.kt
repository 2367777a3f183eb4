/*
 * Keeps a list of recently used gif file paths, newest first and capped at MAX, stored in prefs as
 * one string joined by DIVIDE. Each public method that reads or changes the list calls load first.
 * Each change rewrites the whole string through persistRecent, which then notifies every
 * registered observer. When albums are deleted, listed gifs are moved into the recent folder so
 * their entries still point at a file. Files in that folder are deleted once they fall off the end
 * of the list.
 */
package com.lorrelix.pic.expression

import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.DeviceUtil
import com.lorrelix.baselibrary.utils.PrefsUtil
import com.lorrelix.pic.model.Gif
import com.lorrelix.pic.model.GifAlbum
import com.lorrelix.pic.util.GifPathUtil
import java.io.File
import java.util.ArrayList
import java.util.LinkedList

object RecentGifStore {

    const val RECENT_DIR = "gif_recent"
    private val recentList = LinkedList<String>()
    private val observeList = ArrayList<GifObserver>()
    private const val DIVIDE = "*&*#"
    private const val MAX = 100

    /**
     * Defaults to RECENT_DIR when nothing is stored; each assignment is written straight through
     * to prefs.
     */
    var lastGif: String = PrefsUtil.get("LAST_SELECTED_GIFS", RECENT_DIR)
        set(value) {
            field = value
            PrefsUtil.put("LAST_SELECTED_GIFS", value)
        }


    fun addObserver(ob: GifObserver) {
        observeList.add(ob)
    }

    fun removeObserver(ob: GifObserver) {
        observeList.remove(ob)
    }

    fun clearObservers() {
        observeList.clear()
    }

    private fun persistRecent() {
        val sb = StringBuilder()
        // DIVIDE goes only between items, so paths "a" and "b" become "a*&*#b", which load splits
        // back apart.
        recentList.forEachIndexed { index, gif ->
            sb.append(gif)
            if (index < recentList.size - 1) {
                sb.append(DIVIDE)
            }
        }
        PrefsUtil.put("RECENT_GIFS", sb.toString())
        observeList.forEach {
            it.onRecentChanged()
        }
    }

    fun addRecent(gif: Gif) {
        load()
        // Removing the path first moves a reused gif to the front instead of adding a duplicate.
        recentList.remove(gif.file.absolutePath)
        recentList.add(0, gif.file.absolutePath)
        // An add that takes the list past MAX evicts the last, oldest path; for example, a 101st
        // entry drops the tail.
        if (recentList.size > MAX) {
            val removePath = recentList.removeAt(recentList.size - 1)
            val removeFile = File(removePath)
            val parent = File(GifPathUtil.getGifDir(BaseApp.instance), RECENT_DIR)
            // The evicted file is deleted only if it sits directly in the recent folder, so files
            // still inside an album are left alone.
            if (parent == removeFile.parentFile) {
                DeviceUtil.deleteFile(removeFile)
            }
        }
        persistRecent()
    }

    fun removeAlbums(deleteList: List<GifAlbum>) {
        load()
        val gifPath = GifPathUtil.getGifDir(BaseApp.instance)
        val recentDir = File(gifPath, RECENT_DIR)
        if (!recentDir.exists()) {
            recentDir.mkdirs()
        }
        var isChanged = false
        deleteList.forEach { album ->
            val files = File(gifPath, album.name).listFiles()
            files?.forEach {
                val path = it.absolutePath
                if (recentList.contains(path)) {
                    val success = DeviceUtil.moveFile(it, File(recentDir, it.name))
                    val index = recentList.indexOf(path)
                    // If the move fails, the entry is removed rather than kept at the album path.
                    if (success) {
                        //移动成功，更新recent list
                        recentList[index] = File(recentDir, it.name).absolutePath
                    } else {
                        recentList.removeAt(index)
                    }
                    isChanged = true
                }
            }
        }
        // Prefs and observers are touched only when at least one entry changed.
        if (isChanged) {
            persistRecent()
        }
    }

    fun removeRecent(deleteList: List<String>) {
        if (deleteList.isNotEmpty()) {
            load()
            // Matches exact path strings; paths not in the list are ignored.
            recentList.removeAll(deleteList)
            persistRecent()
        }
    }

    fun isRecentEmpty(): Boolean {
        load()
        return recentList.isEmpty()
    }

    // The list is filled from prefs once, before it is first read or written, so later calls read
    // memory. Empty tokens from a blank pref are skipped.
    private var loaded = false

    private fun load() {
        if (!loaded) {
            loaded = true
            val recent = PrefsUtil.get("RECENT_GIFS", "")
            recent.split(DIVIDE).forEach {
                if (it.isNotEmpty()) {
                    recentList.add(it)
                }
            }
        }
    }

    fun getRecentGifs(): List<Gif> {
        load()
        val result = ArrayList<Gif>()
        recentList.forEach {
            if (it.isEmpty()) {
                return@forEach
            }
            val file = File(it)
            // Paths whose file is gone are left out of the result but stay in the stored list.
            if (file.exists()) {
                result.add(Gif(file))
            }
        }
        return result
    }

    // Rounds the recent count up to the next multiple of ten, at most 100.
    fun getRecentCapacity(): Int {
        load()
        // For example, 0 entries give 10, 35 give 40, and anything above 90 gives 100.
        return when (recentList.size) {
            in 0..10 -> 10
            in 11..20 -> 20
            in 21..30 -> 30
            in 31..40 -> 40
            in 41..50 -> 50
            in 51..60 -> 60
            in 61..70 -> 70
            in 71..80 -> 80
            in 81..90 -> 90
            else -> 100
        }
    }


}
