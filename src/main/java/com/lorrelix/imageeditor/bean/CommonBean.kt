/*
 * Declares an empty class with no fields, constructors or methods beyond defaults.
 */
package com.lorrelix.imageeditor.bean

class CommonBean
