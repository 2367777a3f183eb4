/*
 * A dictionary entry with size, language, name and version; with no setters or constructor, only
 * reflection fills its private fields.
 */
package com.lantarex.ime.exotic.dict.model;

public class MoreDict {
    private String size;
    private String language;
    private String name;
    private int version;

    public String getSize() {
        return size;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }
}
