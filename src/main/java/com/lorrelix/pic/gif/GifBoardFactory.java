package com.lorrelix.pic.gif;

import android.content.Context;
import android.view.ViewGroup;

public class GifBoardFactory {

    /** An empty GIF board of the given height, found again by its id when it is removed. */
    public static GifBoardView create(Context context, ViewGroup container, int height) {
        GifBoardView view = new GifBoardView(context);
        view.setId(com.lorrelix.softkeyboard.turkey.R.id.gif_board_root);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
