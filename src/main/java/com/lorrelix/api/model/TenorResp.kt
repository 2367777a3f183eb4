/*
 * Generic read-only holder of a results list of T and a next string.
 */
package com.lorrelix.api.model

class TenorResp<T> {
    val results: List<T>? = null
    val next: String? = null
}
