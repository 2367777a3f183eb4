/*
 * Generic list reply: an int result and data holding the items list.
 */
package com.lorrelix.api.model;

import java.util.List;

public class CommonListBean<T> {
    public int result;
    public DataBean<T> data;

    public static class DataBean<T> {
        public List<T> items;
    }
}
