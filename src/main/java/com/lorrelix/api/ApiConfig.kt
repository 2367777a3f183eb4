package com.lorrelix.api

/**
 * Getter re-reads ImeApiService.BASE_URL on every access instead of caching it.
 */
val baseUrl: String
    get() = ImeApiService.BASE_URL
