/*
 * Read-only tree: an id, and media entries whose tinygif holds a url and dims, which default to
 * empty.
 */
package com.lorrelix.api.model

class SearchResult {
    val id: String? = null
    val media: List<Media?>? = null

    class Media {
        val tinygif: MediaFile? = null
    }

    class MediaFile {
        val url: String? = null
        val dims: List<Int> = emptyList()
    }
}
