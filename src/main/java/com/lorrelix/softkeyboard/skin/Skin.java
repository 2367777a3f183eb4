/*
 * Holds one skin's description. KeyboardSkinManager reads it from a skin folder's info.json with
 * Gson, and the two-argument constructor makes the built-in skins, which have only a name and a
 * title. The skin engine uses the name (or customSkinPath) to find the skin's files, and uses
 * keyAnimator or svga to tell the newer skins apart. copy lets an existing object take over a
 * loaded skin's fields while keeping its own two flags.
 */
package com.lorrelix.softkeyboard.skin;

import java.util.List;

/** A keyboard skin: the server's skin entry and the info.json of an installed skin. */
public class Skin {
    /**
     * Folder name under the skin root; getSkinPath joins it to that root unless customSkinPath is
     * set.
     */
    private String name;
    private String title;
    private String url;
    private List<String> urlConvert;
    private String update_url;
    private String preview_url;
    private String info;
    private int ver_code;
    private int skin_type;
    private int position;
    private int price;
    private boolean vip_only;
    private long publish_time;
    private int keyTextColor;
    /**
     * When not null, the skin's files are read from this folder instead of the one named after the
     * skin.
     */
    private String customSkinPath;
    /**
     * A skin with a key animator or an SVGA config counts as a redesigned skin in
     * getRedesignSkins.
     */
    private KeyAnimator keyAnimator;
    private SvgaConfig svga;
    /**
     * Being transient, Gson neither reads nor writes these two flags, and copy leaves them as they
     * are.
     */
    private transient boolean installed;
    private transient boolean ad;

    public Skin() {
    }

    /** A built-in skin: its folder name and shown title. */
    public Skin(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getUrlConvert() {
        return urlConvert;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getInfo() {
        return info;
    }

    public int getVer_code() {
        return ver_code;
    }

    public int getSkin_type() {
        return skin_type;
    }

    public int getPosition() {
        return position;
    }

    public int getPrice() {
        return price;
    }

    public boolean isVip_only() {
        return vip_only;
    }

    public long getPublish_time() {
        return publish_time;
    }

    public int getKeyTextColor() {
        return keyTextColor;
    }

    public String getCustomSkinPath() {
        return customSkinPath;
    }

    public KeyAnimator getKeyAnimator() {
        return keyAnimator;
    }

    public void setKeyAnimator(KeyAnimator keyAnimator) {
        this.keyAnimator = keyAnimator;
    }

    public SvgaConfig getSvga() {
        return svga;
    }

    public void setSvga(SvgaConfig svga) {
        this.svga = svga;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public String getReportName() {
        return name;
    }

    /** Takes the fields of a skin loaded from disk. */
    public void copy(Skin other) {
        // A null skin changes nothing.
        if (other == null) {
            return;
        }
        name = other.name;
        title = other.title;
        url = other.url;
        // The list, and below it the animator and SVGA config, are shared with the other skin
        // rather than duplicated.
        urlConvert = other.urlConvert;
        update_url = other.update_url;
        // Unlike the other fields, a missing preview URL does not clear the one already set, so a
        // preview given through setPreview_url survives a loaded skin that has none.
        if (other.preview_url != null) {
            preview_url = other.preview_url;
        }
        info = other.info;
        ver_code = other.ver_code;
        skin_type = other.skin_type;
        position = other.position;
        price = other.price;
        vip_only = other.vip_only;
        publish_time = other.publish_time;
        keyTextColor = other.keyTextColor;
        customSkinPath = other.customSkinPath;
        keyAnimator = other.keyAnimator;
        svga = other.svga;
    }
}
