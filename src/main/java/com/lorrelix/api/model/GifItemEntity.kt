/*
 * An empty class whose instances carry nothing but their type.
 */
package com.lorrelix.api.model

class GifItemEntity
