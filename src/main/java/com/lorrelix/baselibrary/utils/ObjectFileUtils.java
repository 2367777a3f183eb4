/*
 * Stores and loads one Java-serialized object per file path. Failures reach the caller as
 * exceptions, after the streams are closed.
 */
package com.lorrelix.baselibrary.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectFileUtils {

    public static Serializable readObject(String fetchDataPath) throws Exception {

        ObjectInputStream ois = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(fetchDataPath);
            ois = new ObjectInputStream(in);
            Object o = ois.readObject();
            if (o == null) {
                return null;
            }
            return (Serializable) o;
        } finally {
            // Closing the ObjectInputStream also closes the file stream. The file stream is closed
            // on its own only when the object stream was never built, for example when the header
            // could not be read.
            if (ois != null) {
                ois.close();
            } else if (in != null) {
                in.close();
            }
        }
    }

    public static <T extends Serializable> void writeObject(T obj, String outPath) throws Exception {

        ObjectOutputStream oos = null;
        try {
            File file = new File(outPath);
            // Missing parent directories are created before the file is opened; an existing file
            // is overwritten.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(obj);
        } finally {
            if (oos != null) {
                oos.close();
            }
        }
    }
}
