/*
 * Converts a SearchResult into a GifInfo from its first media entry's tinygif data, returning an
 * unfilled GifInfo when media or tinygif is absent.
 */
package com.lorrelix.api.model

fun fromSearchResult(result: SearchResult): GifInfo {
    val info = GifInfo()
    if (result.media.isNullOrEmpty()) return info
    val mediaInfo = result.media[0]
    val tinyGifInfo = mediaInfo?.tinygif ?: return info
    info.url = tinyGifInfo.url
    info.width = tinyGifInfo.dims[0]
    info.height = tinyGifInfo.dims[1]
    info.tenorId = result.id
    info.timeStamp = System.currentTimeMillis()
    return info
}
