/*
 * Pairs a downloaded body with the item it belongs to, as GifAlbumUpdater does. Its own
 * ResponseBody methods return null or 0, so read body instead.
 */
package com.lorrelix.baseapp;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

/**
 * 方便返回转换后的数据
 */
public class WrappedResponseBody<T> extends ResponseBody {
    public ResponseBody body;
    public T data;

    @Override
    public MediaType contentType() {
        return null;
    }

    @Override
    public long contentLength() {
        return 0;
    }

    @Override
    public BufferedSource source() {
        return null;
    }
}
