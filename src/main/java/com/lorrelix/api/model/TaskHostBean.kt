package com.lorrelix.api.model

/** The task server's base URL. */
class TaskHostBean {
    var host: String? = null
}
