/*
 * Marker interface typed by T, declaring no methods.
 */
package com.lorrelix;

public interface BaseView<T> {
}
