/*
 * The effect choice: unpacked folder path and effect id, both empty for "none".
 */
package com.lorrelix.customskin

data class EffectResult(val path: String, val effectId: String, val fromSkin: Boolean)
