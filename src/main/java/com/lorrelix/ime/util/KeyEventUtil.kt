/*
 * Sends key events through an input connection, and wraps a key in a synthetic left-shift press
 * and release when the editor reports selected text. handleDeleteKey reads the selection first. It
 * then either sends the code alone or brackets it between sendShiftDown and sendShiftUp, which
 * must run in that order.
 */
@file:JvmName("KeyEventUtilKt")

package com.lorrelix.ime.util

import android.os.SystemClock
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.inputmethod.InputConnection

import com.lorrelix.ime.LorrelixSoftKeyboard

fun sendShiftDown(ic: InputConnection) {
    ic.sendKeyEvent(
        KeyEvent(
            0,
            0,
            KeyEvent.ACTION_DOWN,
            KeyEvent.KEYCODE_SHIFT_LEFT,
            0,
            0,
            KeyCharacterMap.VIRTUAL_KEYBOARD,
            0,
            KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
        )
    )
}


/**
 * The release carries the current uptime as its event time, while the press in sendShiftDown uses
 * zero for both times.
 */
fun sendShiftUp(ic: InputConnection) {
    ic.sendKeyEvent(
        KeyEvent(
            0,
            SystemClock.uptimeMillis(),
            KeyEvent.ACTION_UP,
            KeyEvent.KEYCODE_SHIFT_LEFT,
            0,
            0,
            KeyCharacterMap.VIRTUAL_KEYBOARD,
            0,
            KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
        )
    )
}

/**
 * A null connection sends nothing, and any exception thrown inside the try is caught and ignored.
 */
fun handleDeleteKey(ime: LorrelixSoftKeyboard, code: Int) {
    val ic = ime.currentInputConnection
    try {
        if (ic != null) {
            // Flag 0 asks for the selection without styling; a null or empty result means plain
            // send.
            val s = ic.getSelectedText(0)
            if (s.isNullOrEmpty()) {
                ime.sendKeyCode(code)
            } else {
                // hold shift while sending the key so the selection is taken into account
                sendShiftDown(ic)
                ime.sendKeyCode(code)
                sendShiftUp(ic)
            }
        }
    } catch (e: Exception) {

    }
}
