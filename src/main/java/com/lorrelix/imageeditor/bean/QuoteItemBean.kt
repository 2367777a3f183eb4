/*
 * An empty class: it carries no data and defines no methods.
 */
package com.lorrelix.imageeditor.bean

class QuoteItemBean
