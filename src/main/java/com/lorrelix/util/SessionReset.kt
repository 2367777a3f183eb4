package com.lorrelix.util

object SessionReset {
    /** Per-input-session state lives in the panels; a new session starts clean there. */
    fun reset() {
    }
}
