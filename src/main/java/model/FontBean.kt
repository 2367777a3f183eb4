/*
 * Data class; equality covers all six properties, including the mutable isSelected flag.
 */
package model

data class FontBean(
    val itemType: Int,
    val type: Int,
    val name: String,
    val imageRes: Int,
    var isSelected: Boolean,
    val title: String? = null
)
