package com.lorrelix.util;

public class FileCache {

    public static void save(Object data, String path) {
        throw new UnsupportedOperationException("GAP");
    }
}
