package com.lorrelix.softkeyboard.skin;

/** The SVGA animation file of a skin. */
public class SvgaConfig {
    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
