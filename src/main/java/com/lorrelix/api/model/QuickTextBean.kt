/*
 * An empty outer class nesting TextInfo, which holds a shortCut and a message.
 */
package com.lorrelix.api.model

class QuickTextBean {
    class TextInfo {
        var shortCut: String? = null
        var message: String? = null
    }
}
