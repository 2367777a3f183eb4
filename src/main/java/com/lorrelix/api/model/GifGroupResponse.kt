/*
 * Empty class: no properties, methods or constructor parameters declared.
 */
package com.lorrelix.api.model

class GifGroupResponse
