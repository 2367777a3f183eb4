/*
 * Holds a text and a rate, both nullable strings that start as null.
 */
package com.lorrelix.api.model

class InputHelperItem {
    var text: String? = null
    var rate: String? = null
}
