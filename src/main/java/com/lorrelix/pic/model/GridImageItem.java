/*
 * Holds an image file for a grid item, read through getmFile.
 */
package com.lorrelix.pic.model;

import java.io.File;

public class GridImageItem {

    private File mFile;

    public File getmFile() {
        return mFile;
    }
}
