/*
 * Failure raised for a dictionary download, carrying a reason code as its message; the companion
 * constants are the codes, and TYPE_KNOW is the default.
 */
package com.lorrelix.ime.lang

/**
 * 词库下载异常
 */
class DownloadException(val msg: String = TYPE_KNOW) : RuntimeException(msg) {
    companion object {
        const val TYPE_KNOW = "TYPE_KNOW" // 未知原因
        const val TYPE_BODY_NULL = "TYPE_BODY_NULL" // 返回内容异常
        const val TYPE_FILENAME_NULL = "TYPE_FILENAME_NULL" // 文件名异常
        const val TYPE_TIME_OUT = "TYPE_TIME_OUT" // 超时
        const val TYPE_CANCEL = "TYPE_CANCEL"
    }
}
