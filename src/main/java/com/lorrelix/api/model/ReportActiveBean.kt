/*
 * Holds a single integer code, which stays -1 until something assigns it.
 */
package com.lorrelix.api.model

class ReportActiveBean {
    var code: Int = -1
}
