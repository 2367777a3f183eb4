package com.lorrelix.util;

import com.lorrelix.baselibrary.utils.GsonProvider;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class FileCache {

    /** Writes the object as JSON to the file at path, replacing it. */
    public static void save(Object data, String path) throws IOException {
        try (Writer out = new FileWriter(path)) {
            GsonProvider.getGson().toJson(data, out);
        }
    }
}
