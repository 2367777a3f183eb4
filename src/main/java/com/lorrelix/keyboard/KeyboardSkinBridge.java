/*
 * An empty class with no fields or methods.
 */
package com.lorrelix.keyboard;

public class KeyboardSkinBridge {
}
