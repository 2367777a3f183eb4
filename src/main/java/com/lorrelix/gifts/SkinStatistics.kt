package com.lorrelix.gifts

/** Analytics events of the skin store and the share-to-earn screen. */
object SkinStatistics {
    @JvmField
    val instance = this

    fun reportPage(page: String) {
        TODO("GAP")
    }

    fun reportInstall(skinName: String) {
        TODO("GAP")
    }

    fun reportShareChannel(channel: String) {
        TODO("GAP")
    }

    fun reportCopyLink() {
        TODO("GAP")
    }
}
