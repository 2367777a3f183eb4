package com.lorrelix.pic.model;

import java.util.List;

/** The server's GIF albums: result 0 and data.items. */
public class OnlineAlbumResponse {
    public int result;
    public Data data;

    public static class Data {
        public List<GifAlbum> items;
    }
}
