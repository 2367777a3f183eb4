/*
 * A GIF album's name, version, download link and position, as stored in the album table and listed
 * by the server. urlConvert has a getter but no setter here, and the table does not store it.
 */
package com.lorrelix.pic.model;

import java.util.List;

public class GifAlbum {

    private String name;
    private String version;
    private String downloadUrl;
    private List<String> urlConvert;
    private int expressPosition;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public List<String> getUrlConvert() {
        return urlConvert;
    }

    public int getExpressPosition() {
        return expressPosition;
    }

    public void setExpressPosition(int expressPosition) {
        this.expressPosition = expressPosition;
    }
}
