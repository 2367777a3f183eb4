package com.lorrelix

class LocalDictLoader {
    companion object {
        fun exists(language: String?): Boolean {
            TODO("GAP")
        }

        fun getPath(language: String?): String {
            TODO("GAP")
        }
    }
}
