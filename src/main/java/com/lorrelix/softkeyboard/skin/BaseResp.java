package com.lorrelix.softkeyboard.skin;

/** Server answer carrying one skin. */
public class BaseResp<T> {
    public DataBean data;

    public static class DataBean {
        public Skin skin;
    }
}
