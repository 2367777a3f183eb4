package com.lorrelix

class LocalDictLoader {
    companion object {
        /** A developer's dictionary for a language, put at <filesDir>/local_dict/<language>.png, overrides the shipped one. */
        fun exists(language: String?): Boolean = java.io.File(getPath(language)).exists()

        fun getPath(language: String?): String =
            java.io.File(com.lorrelix.baseapp.BaseApp.instance.filesDir, "local_dict/$language.png").absolutePath
    }
}
