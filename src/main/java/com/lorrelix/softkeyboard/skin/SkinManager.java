package com.lorrelix.softkeyboard.skin;

/** The same skin engine under the name the input service uses. */
public class SkinManager extends KeyboardSkinManager {
}
