/*
 * Declares a class with no members, state or behaviour of its own.
 */
package com.lorrelix.imageeditor.bean

class QuoteCategoryBean
