/*
 * Callbacks from the picture panels to their host: an emoji, GIF or combo tapped, delete pressed,
 * an emoji repeat shown, and a panel closed.
 */
package com.lorrelix.pic;

import android.view.View;
import android.view.emojicon.bean.ComboInfo;
import android.view.emojicon.emoji.Emojicon;

import com.lorrelix.pic.model.Gif;

public interface PicListener {

    void onEmojiconClicked(Emojicon emojicon);

    void onGifClick(Gif gif);

    void onComboClick(ComboInfo comboInfo, int position);

    void onPicPanelClose(View v);

    void onDeleteClick(View v);

    void onEmojiPanelClosed();

    void showEmojiRepeat(Emojicon emojicon);
}
