/*
 * A GIF as its file on disk, as handed to the keyboard to send.
 */
package com.lorrelix.pic.model;

import java.io.File;

public class Gif {

    private final File file;

    public Gif(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
