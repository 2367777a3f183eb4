/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.lorrelix.keyboard.led;

public class LedPlayer {
}
