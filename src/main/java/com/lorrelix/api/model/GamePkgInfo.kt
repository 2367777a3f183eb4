/*
 * Holds one non-null package name string, empty by default.
 */
package com.lorrelix.api.model

class GamePkgInfo {
    var pkg: String = ""
}
